/*
 * A horizontal scrolling strip of square image tiles for the ad being posted, filled by
 * ImageScrollerPresenter through the PostAdView callbacks. Each of clearAdImage,
 * setAdImageWithFile and setAdImageWithUrl appends a new tile to the end of the inner row. None of
 * them replaces an existing tile. removeAllViews is overridden to empty only that row. The strip
 * listens on EventBus only while its window is visible, and any image or photo change event makes
 * the presenter refresh. postingAd is read through postAdHost, so the host must be assigned before
 * the presenter asks for the ad.
 */
package com.ebay.app.postAd.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.glide.GlideApp
import com.ebay.app.common.glide.RequestListeners
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.postAd.activities.PostActivityContract
import com.ebay.app.postAd.events.ImageChangeEvent
import com.ebay.app.postAd.events.PhotoChangeEvent
import com.ebay.app.postAd.views.attributes.ImageScrollerPresenter
import com.drarotor.android.beta.R
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostAdImageScroller @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : HorizontalScrollView(context, attrs, defStyleAttr), PostAdView {

    /**
     * Must be assigned before postingAd is read, otherwise access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var postAdHost: PostActivityContract
    private val presenter = ImageScrollerPresenter(this, AppConfig.getInstance())

    /**
     * Sole direct child of the scroll view, since HorizontalScrollView accepts only one; every
     * tile is added here.
     */
    private val container = LinearLayout(context)
    private var addPhotoDrawable = ViewUtils.getTintedDrawableWithColor(R.drawable.post_add_photo, R.color.accentPrimary)

    init {
        container.orientation = LinearLayout.HORIZONTAL
        container.gravity = Gravity.CENTER_VERTICAL

        addView(container)
    }

    /**
     * Builds a 92dp square tile with 2dp side margins and 4dp top and bottom margins, so adjacent
     * tiles sit 4dp apart. For example, at density 2.0 that gives 184px sides, 4px side margins
     * and 8px top and bottom margins. Taps go to EventBusClickListener, and the tile is returned
     * so callers can fill it.
     */
    private fun addImageView(): ImageView {
        val length = dpToPx(92) // Images are 92dp x 92dp
        val margin = dpToPx(4) // Margin around images
        val halfMargin = margin / 2
        val layoutParams = LinearLayout.LayoutParams(length, length).apply {
            setMargins(halfMargin, margin, halfMargin, margin)
        }
        return ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            this.layoutParams = layoutParams
            setOnClickListener(EventBusClickListener)
            container.addView(this)
        }
    }

    /**
     * Placeholder tile: the tinted add-photo icon is centred rather than cropped, over a dashed
     * border background.
     */
    override fun clearAdImage() {
        addImageView().apply {
            scaleType = ImageView.ScaleType.CENTER
            setBackgroundResource(R.drawable.additional_pics_dashed_border_button)
            setImageDrawable(addPhotoDrawable)
        }
    }

    /**
     * Deferred with post, so ImageScrollRunnable runs later from the view's message queue rather
     * than inside this call.
     */
    override fun showAdImage() {
        post(ImageScrollRunnable(this))
    }

    override val postingAd: Ad
        get() = postAdHost.postingAd

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(imageChange: ImageChangeEvent) {
        presenter.refresh()
    }

    /**
     * The isRegistered checks keep EventBus from being registered twice, which it rejects, and
     * skip unregistering when not registered.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        } else if (visibility != View.VISIBLE && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Clears only the tiles, so the container stays attached as the scroll view's child for later
     * tiles.
     */
    override fun removeAllViews() {
        container.removeAllViews()
    }

    /**
     * Glide shows the placeholder while loading and fades the image in once the request listener
     * fires; the URL variant below works the same way.
     */
    override fun setAdImageWithFile(imageFile: File) {
        addImageView().also {
            GlideApp.withApplicationContext(context).loadFile(imageFile)
                    .withDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .withListener(RequestListeners.createFadeInListener(it, null))
                    .withPlaceholderId(R.drawable.image_placeholder)
                    .into(it)
        }
    }

    override fun setAdImageWithUrl(url: String) {
        addImageView().also {
            GlideApp.withApplicationContext(context).load(url)
                    .withDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .withListener(RequestListeners.createFadeInListener(it, null))
                    .withPlaceholderId(R.drawable.image_placeholder)
                    .into(it)
        }
    }

    /**
     * The result is truncated toward zero, e.g. 4dp at density 1.33 gives 5.32 and becomes 5px.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: PhotoChangeEvent) {
        presenter.refresh()
    }

    /**
     * Gives code outside this class access to the private tile row.
     */
    companion object {
        @JvmStatic
        fun getContainer(scroller: PostAdImageScroller): LinearLayout = scroller.container
    }
}
