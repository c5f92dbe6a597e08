/*
 * Shows a recent-search item as a text label and an image loaded with Glide. An ItemPresenter sets
 * the content through the ItemView methods. bind hands the item to that presenter, which is
 * created on first use and then reused for the life of the holder. Clicks are handled only between
 * onStart, which subscribes to throttled item-view clicks, and onStop, which clears them. The
 * holder registers itself with its lifecycle during construction.
 */
package com.ebay.app.home.adapters.viewHolders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.glide.GlideApp
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.home.adapters.viewHolders.feed.ItemPresenter
import com.ebay.app.home.models.ItemListWidget
import com.ebay.app.messageBoxSdk.activities.LifecycleHolder
import com.drarotor.android.beta.R
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class RecentSearchHomeScreenItemWidgetHolder(view: View) : RecyclerView.ViewHolder(view), ItemPresenter.ItemView, LifecycleHolder {
    
    /**
     * Holds the click subscription. clear disposes what it holds but leaves the container usable,
     * so onStart can subscribe again after onStop.
     */
    private val subscriptions = CompositeDisposable()
    /**
     * The non-null assertions make construction fail at once if the layout lacks either view id.
     */
    private val titleText: TextView = view.findViewById(R.id.home_feed_recent_search_item_text)!!
    private val imageView: ImageView = view.findViewById(R.id.home_feed_recent_search_item_image)!!
    /**
     * Deferred so the presenter, which is given a reference to this holder, is only built when
     * getPresenter first asks for it.
     */
    private val presenterLazy =  lazy { ItemPresenter(this) }
    
    init {
        // Registers this holder with the lifecycle from LifecycleHolder, so the annotated methods
        // below receive its events.
        lifecycle.addObserver(this)
    }
    
    private fun subscribeClicks() {
        // Clearing first keeps at most one click subscription, even if onStart runs several times
        // without an onStop between them.
        subscriptions.clear()
        // throttleFirst passes the first click and drops the rest for two seconds. Taps at 0 s,
        // 0.5 s and 1.9 s give one click; a tap at 2.1 s gives another.
        subscriptions.add(itemView.clicks().throttleFirst(2, TimeUnit.SECONDS).subscribe(RecentSearchClickConsumer<Unit>(this)))
    }

    override fun setText(label: String) {
        titleText.setText(label)
    }

    /**
     * Loads the given URL into the image view, centre-cropped and showing a placeholder drawable
     * while it loads.
     */
    override fun setSubtitle(url: String?) {
        // The load is skipped when the view's activity is reported gone, since Glide will not
        // start a load for a destroyed activity.
        if (!FormatUtils.isActivityGone(itemView.context)) {
            val request = GlideApp.with(itemView).load(url)
            request.centerCrop()
            request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            request.placeholder(R.drawable.ic_no_image_feed_recent_search)
            request.into(imageView)
        }
    }

    override fun getContext(): Context = itemView.context

    /**
     * These three only call the LifecycleHolder defaults; the annotations route the matching
     * lifecycle events to them.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        super.onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super.onResume()
    }

    /**
     * Unlike the methods above it carries no annotation. It runs the default handling and then
     * subscribes to clicks.
     */
    override fun onStart() {
        super.onStart()
        subscribeClicks()
    }

    override fun onStop() {
        super.onStop()
        // After this, no clicks reach the consumer until the next onStart.
        subscriptions.clear()
    }

    fun bind(item: ItemListWidget.Item) {
        getPresenter().bind(item)
    }
    
    internal fun getPresenter(): ItemPresenter {
        return presenterLazy.value
    }
    
    companion object {

        /**
         * Gives code outside the holder access to its presenter, creating the presenter if it does
         * not exist yet.
         */
        fun getPresenterOf(holder: RecentSearchHomeScreenItemWidgetHolder): ItemPresenter {
            return holder.getPresenter()
        }
        
    }
}
