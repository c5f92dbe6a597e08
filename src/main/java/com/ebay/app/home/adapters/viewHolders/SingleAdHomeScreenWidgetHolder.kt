/*
 * Shows one ad card in the home feed. bindModel passes non-null widgets to AdCardPresenter, which
 * has this holder as its AdCardView. Through the overrides here, the presenter fills in the title,
 * price, currency symbols, favourite toggle, badge and image. The holder observes its own
 * lifecycle: onStart subscribes to root-view clicks and onStop clears that subscription. Image
 * loads and the sizes handed to AdImageLoader share one width and height, each computed once on
 * first use.
 */
package com.ebay.app.home.adapters.viewHolders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.jakewharton.rxbinding2.view.RxView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.adDetails.AdImageLoader
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter
import com.ebay.app.common.glide.GlideRequests
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.common.utils.ViewAnimationUtils
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.home.adapters.viewHolders.feed.AdCardPresenter
import com.ebay.app.home.models.HomeFeedAdWidget
import com.ebay.app.messageBoxSdk.activities.LifecycleHolder
import com.drarotor.android.beta.R
import java.io.File
import java.util.concurrent.TimeUnit

class SingleAdHomeScreenWidgetHolder(
    view: View,
    private val glideRequests: GlideRequests,
    internal val itemInteractionListener: BaseRecyclerViewAdapter.ItemClickListener
) : WidgetViewHolder<HomeFeedAdWidget>(view), AdCardPresenter.AdCardView, LifecycleHolder {

    internal val rootView: View = view
    internal val nestedAdapter = AdCardPresenter(this)
    private val imageView: ImageView = view.findViewById(R.id.home_feed_single_ad_image)!!
    private val titleView: TextView = view.findViewById(R.id.home_feed_single_ad_title)!!
    private val priceView: TextView = view.findViewById(R.id.home_feed_single_ad_price)!!
    private val currencySymbolLeftView: TextView = view.findViewById(R.id.home_feed_single_ad_currency_symbol_left)!!
    private val currencySymbolRightView: TextView = view.findViewById(R.id.home_feed_single_ad_currency_symbol_right)!!
    private val containerView: View = view.findViewById(R.id.home_feed_single_ad_container_view)!!
    private val favoritesToggle: ToggleButton = view.findViewById(R.id.home_feed_single_ad_favorites_toggle)!!
    private val badgeView: View = view.findViewById(R.id.home_feed_single_ad_badge)!!

    /**
     * Lazy, so the size is fixed by the first call that reads it. On phones that is the intrinsic
     * size of whatever drawable imageView holds at that moment.
     */
    private val imageHeightLazy by lazy { computeImageHeight() }

    private val imageWidthLazy by lazy { computeImageWidth() }

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Clearing first keeps a single live subscription when onStart runs again. throttleFirst
     * passes the first click and drops the rest for 2 seconds, so a double tap within 2 s counts
     * once.
     */
    fun subscribeToClicks() {
        disposables.clear()
        disposables.add(
            RxView.clicks(rootView).throttleFirst(2, TimeUnit.SECONDS).subscribe(ItemClickConsumer<Any>(this))
        )
    }

    /**
     * The super<LifecycleHolder> qualifier here and in the callbacks below names which supertype's
     * implementation is called.
     */
    override val lifecycle: Lifecycle
        get() = super<LifecycleHolder>.lifecycle

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY) override fun onDestroy() {
        super<LifecycleHolder>.onDestroy()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE) override fun onPause() {
        super<LifecycleHolder>.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME) override fun onResume() {
        super<LifecycleHolder>.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START) override fun onStart() {
        super<LifecycleHolder>.onStart()
        // Paired with the clear in onStop, so clicks are only delivered between start and stop.
        subscribeToClicks()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP) override fun onStop() {
        super<LifecycleHolder>.onStop()
        disposables.clear()
    }

    init {
        bindFavoritesToggle()
        // Registers the holder so the annotated callbacks above run. bindFavoritesToggle first
        // sets the toggle's background and listener, once per holder.
        lifecycle.addObserver(this)
    }

    override fun setTitle(title: String) {
        titleView.text = title
    }

    override fun setPrice(price: String?) {
        priceView.text = price
        // Visibility is set back because hidePrice may have made the view invisible on an earlier
        // bind.
        priceView.visibility = View.VISIBLE
    }

    override fun hidePrice() {
        // INVISIBLE keeps the price's space, while the currency-symbol hide methods use GONE and
        // free theirs.
        priceView.visibility = View.INVISIBLE
    }

    override fun setFavoriteButtonEnabled(enabled: Boolean) {
        favoritesToggle.isEnabled = enabled
    }

    override fun setFavorite(checked: Boolean) {
        favoritesToggle.isChecked = checked
    }

    override fun showCurrencySymbolRight(symbol: String?) {
        currencySymbolRightView.text = symbol
        currencySymbolRightView.visibility = View.VISIBLE
    }

    override fun showCurrencySymbolLeft(symbol: String?) {
        currencySymbolLeftView.text = symbol
        currencySymbolLeftView.visibility = View.VISIBLE
    }

    override fun loadImageFromPath(imageUrl: String?) {
        // The string is a local file path, so it is wrapped in a File; loadImageFromUrl passes its
        // string to Glide as is.
        val request = glideRequests.loadFile(File(imageUrl))
        request.withFitCenter()
        // Decodes at the lazily computed size, the same size that setImagePath and setImageUrl
        // record.
        request.override(imageWidthLazy, imageHeightLazy)
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        request.placeholder(R.drawable.ic_no_image_srp_120)
        request.into(imageView)
    }

    override fun loadImageFromUrl(imageUrl: String?) {
        val request = glideRequests.load(imageUrl)
        request.withFitCenter()
        request.override(imageWidthLazy, imageHeightLazy)
        request.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        request.placeholder(R.drawable.ic_no_image_srp_120)
        request.into(imageView)
    }

    override fun showFavoriteButton(visible: Boolean) {
        // INVISIBLE keeps the toggle's space, so the card layout does not shift.
        favoritesToggle.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun onFavoriteChanged() {
        ViewAnimationUtils.pulse(favoritesToggle)
    }

    override fun showAdBadge() {
        badgeView.visibility = View.VISIBLE
    }

    override fun hideCurrencySymbolLeft() {
        currencySymbolLeftView.visibility = View.GONE
    }

    override fun hideCurrencySymbolRight() {
        currencySymbolRightView.visibility = View.GONE
    }

    override fun hideSpinner() {
        // Releases any fixed height on the container. Requesting layout on both the container and
        // the root lets the card resize to its content.
        containerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        containerView.requestLayout()
        rootView.requestLayout()
    }

    override fun setImagePath(adId: String, imageUrl: String?) {
        // Stores the computed width and height for this ad id; setImageUrl does the same through
        // rememberAdSize.
        AdImageLoader.rememberSize(adId, imageUrl, imageWidthLazy, imageHeightLazy)
    }

    override fun setImageUrl(adId: String, imageUrl: String?) {
        AdImageLoader.rememberAdSize(adId, imageUrl, imageWidthLazy, imageHeightLazy)
    }

    override fun bindModel(data: HomeFeedAdWidget?) {
        if (data != null) {
            nestedAdapter.bind(data)
        }
    }

    private fun bindFavoritesToggle() {
        favoritesToggle.background = ViewUtils.getTintedDrawable(R.drawable.ic_favorite_selector, R.color.favorites_toggle_selector)
        favoritesToggle.setOnCheckedChangeListener(CheckedChangeListener(this))
    }

    // On tablets both sides of the image are a third of the screen width.
    private fun computeImageHeight(): Int = if (FormatUtils.isTablet()) {
        // A 1200 px wide screen gives 400 × 400.
        itemView.resources.displayMetrics.widthPixels / 3
    } else {
        imageView.drawable.intrinsicHeight
    }

    private fun computeImageWidth(): Int = if (FormatUtils.isTablet()) {
        itemView.resources.displayMetrics.widthPixels / 3
    } else {
        imageView.drawable.intrinsicWidth
    }
}
