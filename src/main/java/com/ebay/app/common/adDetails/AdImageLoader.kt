/*
 * Loads ad-detail images into ImageViews with Glide and remembers, per ad id, the URL and size of
 * an image that loaded. loadSizedImage and loadAdImage read the size of whatever the view already
 * shows, start a hidden, size-overridden request, and pass a listener that reveals the image. On
 * success, the FakeBackgroundImageListener and FirstImageLoadedListener subclasses record the URL
 * and size in adSizes. Later, loadAdImage and loadPlaceholder find that entry and reload the same
 * source at the stored size. The only shared state is the two concurrent maps in this singleton,
 * keyed by ad id.
 */
package com.ebay.app.common.adDetails

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.ebay.app.common.adDetails.events.GlideRequestParams
import com.ebay.app.common.adDetails.events.ImageSource
import com.ebay.app.common.glide.GlideApp
import com.ebay.app.common.glide.GlideRequestBuilder
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.image.transition.SizedDrawableTransition
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

object AdImageLoader {
    /**
     * Last write per ad id wins. It is filled only through rememberSize or rememberAdSize, and
     * only for a non-empty URL with both sides above zero. An entry here makes loadAdImage ignore
     * its url argument.
     */
    private val adSizes = ConcurrentHashMap<String, DetailImageCacheKey>()
    /**
     * Used by getLocalPath and getStoredRect only when adSizes has no entry for the ad. Its
     * imageUrl is opened as a file path.
     */
    private val localSizes = ConcurrentHashMap<String, DetailImageCacheKey>()

    fun loadImage(
            adId: String?,
            url: String?,
            image: ImageView,
            context: Context,
        ): ImageViewTarget<Drawable> {
        // This target wraps each transition in SizedDrawableTransition. It is returned so the
        // caller can keep or clear the request.
        val glideImageTarget = DetailImageViewTarget(image)
        GlideApp.with(context).load(url)
                .withDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .withoutAnimation()
                .withPlaceholderId(ViewUtils.getThemeAttrResourceId(context, R.attr.noImageVipPlaceholder))
                .withListener(DetailImageListener(image, adId, url)).into(glideImageTarget)

        return glideImageTarget
    }

    fun loadCachedImage(
            adId: String?,
            url: String?,
            image: ImageView,
            context: Context,
    ): ImageViewTarget<Drawable> {
        val glideImageTarget = DetailImageViewTarget(image)

        (glideImageTarget.currentDrawable ?: return glideImageTarget).run {
            GlideApp.with(context)
                    .load(url)
                    .withDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .withoutAnimation()
                    .withPlaceholderId(ViewUtils.getThemeAttrResourceId(context, R.attr.noImageVipPlaceholder))
                    .withListener(DetailImageListener(image, adId, url))
                    .withError(this)
                    .into(glideImageTarget)
        }

        return glideImageTarget
    }

    fun loadSizedImage(adId: String?, url: String?, image: ImageView, context: Context): ImageViewTarget<Drawable> {
        // A null drawable gives 0, and a drawable without an intrinsic size reports -1, so
        // startLoad then skips the override. For example, an 800x600 placeholder makes the request
        // load at 800x600.
        val placeholderImageWidth = image.drawable?.intrinsicWidth ?: 0
        val placeholderImageHeight = image.drawable?.intrinsicHeight ?: 0
        val listener = FirstImageLoadedListener(image, adId, url)
        // This sets the size that saveSize records later. Without it, width and height stay 0 and
        // isValidSize rejects the record.
        listener.updateAdInfo(adId, url, placeholderImageWidth, placeholderImageHeight)
        // Passing false leaves out the themed no-image placeholder.
        return startLoad(url, image, context, placeholderImageWidth, placeholderImageHeight, listener, false)
    }

    fun loadAdImage(adId: String, url: String?, image: ImageView, context: Context) {
        val placeholderImageWidth = image.drawable?.intrinsicWidth ?: 0
        val placeholderImageHeight = image.drawable?.intrinsicHeight ?: 0

        val listener = FakeBackgroundImageListener(image, adId, url)

        // This branch does not call updateAdInfo, so the listener's size stays 0. On success,
        // saveSize calls rememberAdSize(adId, url, 0, 0), which isValidSize rejects, and the
        // stored entry is kept unchanged.
        if (!getAdUrl(adId).isNullOrEmpty()) {
            loadFromSource(adId, image, context, listener)
        } else {
            listener.updateAdInfo(adId, url, placeholderImageWidth, placeholderImageHeight)
            startLoad(url, image, context, placeholderImageWidth, placeholderImageHeight, listener)
        }
    }

    fun loadPlaceholder(adId: String, placeholderImage: ImageView, context: Context) {
        // No themed placeholder is used here. If neither map knows the ad, no request is made.
        loadFromSource(adId, placeholderImage, context, DetailImageListener(placeholderImage, adId), false)
    }

    /**
     * This has the same rule as rememberAdSize. For example, ("a1", url, 0, 300) or a null url
     * writes nothing, while ("a1", url, 640, 480) replaces any earlier entry for "a1".
     */
    fun rememberSize(adId: String, url: String?, width: Int, height: Int) {
        url?.also {
            if (isValidSize(it, width, height)) {
                adSizes[adId] = DetailImageCacheKey(adId, it, width, height)
            }
        }
    }

    fun rememberAdSize(adId: String, url: String?, width: Int, height: Int) {
        url?.also {
            if (isValidSize(it, width, height)) {
                adSizes[adId] = DetailImageCacheKey(adId, it, width, height)
            }
        }
    }

    private fun getAdUrl(adId: String) = adSizes[adId]?.imageUrl

    private fun getLocalPath(adId: String) = localSizes[adId]?.imageUrl

    private fun isValidSize(url: String?, width: Int, height: Int) = !url.isNullOrEmpty() && width > 0 && height > 0

    /**
     * adSizes takes precedence over localSizes. With neither entry, the result is an empty Rect
     * whose width() and height() are 0, so applyStoredSize passes no override.
     */
    private fun getStoredRect(adId: String): Rect {
        val storedRect = adSizes[adId]?.dimensions ?: localSizes[adId]?.dimensions ?: Rect()
        return storedRect
    }

    // Loads from the remembered URL, falling back to a remembered local file path.
    private fun loadFromSource(
        adId: String,
        view: ImageView,
        context: Context,
        listener: DetailImageListener,
        defaultToNoImagePlaceholder: Boolean = true
    ): ImageViewTarget<Drawable> {
        val adUrl = getAdUrl(adId)
        val localPath = getLocalPath(adId)
        // The remote URL takes precedence over the local file. When neither is known, no request
        // starts and the returned target is a fresh one not bound to any request.
        if (adUrl != null) {
            GlideApp.with(context).load(adUrl).applyStoredSize(context, adId, view, listener, defaultToNoImagePlaceholder)
        } else if (localPath != null) {
            GlideApp.with(context).loadFile(File(localPath)).applyStoredSize(context, adId, view, listener, defaultToNoImagePlaceholder)
        }
        return DrawableImageViewTarget(view);
    }

    private fun GlideRequestBuilder<Drawable>.applyStoredSize(
        context: Context,
        adId: String,
        view: ImageView,
        listener: DetailImageListener,
        defaultToNoImagePlaceholder: Boolean
    ) {
        val storedRect = getStoredRect(adId)
        val width = storedRect.width()
        val height = storedRect.height()
        // Skipping the memory cache makes Glide decode each load from its disk cache or the
        // source, at the stored size when one exists. IMMEDIATE priority places it ahead of other
        // queued requests.
        withDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .withoutAnimation()
                .apply {
                    if (width > 0 && height > 0) {
                        withOverride(width, height)
                    }
                    withSkipMemoryCache(true)
                    if (defaultToNoImagePlaceholder) {
                        withPlaceholderId(ViewUtils.getThemeAttrResourceId(context, R.attr.noImageVipPlaceholder))
                    }
                    withPriority(Priority.IMMEDIATE)
                    // The load goes straight into the view, not into a DetailImageViewTarget, so
                    // no SizedDrawableTransition is applied.
                    withListener(listener).into(view)
                }
    }

    // The view stays hidden until the listener shows the loaded image.
    private fun startLoad(
        url: String?,
        image: ImageView,
        context: Context,
        width: Int = 0,
        height: Int = 0,
        listener: DetailImageListener,
        defaultToNoImagePlaceholder: Boolean = true
    ): ImageViewTarget<Drawable> {
        // On failure, the listeners here never change visibility, so the view stays invisible.
        image.visibility = View.INVISIBLE
        val glideImageTarget = DrawableImageViewTarget(image)

        GlideApp.with(context).load(url)
                .withDiskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .apply {
                    if (width > 0 && height > 0) {
                        withOverride(width, height)
                    }
                    if (defaultToNoImagePlaceholder) {
                        withPlaceholderId(ViewUtils.getThemeAttrResourceId(context, R.attr.noImageVipPlaceholder))
                    }
                }
                .withoutAnimation()
                .withListener(listener)
                .apply {
                    // Fit-center applies to the decoded image, while showImage then sets FIT_XY on
                    // the view itself.
                    withFitCenter()
                    into(glideImageTarget)
                }
        return glideImageTarget
    }

    private class DetailImageViewTarget(view: ImageView) : DrawableImageViewTarget(view) {
        /**
         * Glide may pass a null transition, and it is wrapped either way before the base class
         * sets the drawable.
         */
        public override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            super.onResourceReady(resource, SizedDrawableTransition(transition))
        }
    }

    /**
     * The view is held weakly so that a pending request does not keep it, or its context,
     * reachable. adId and url are mutable so updateAdInfo can replace them after construction.
     */
    private open class DetailImageListener(imageView: ImageView, protected var adId: String? = null, protected var url: String? = null) : RequestListener<Drawable> {

        /**
         * Only updateAdInfo changes width and height. They are the size saveSize records, and
         * while they are 0 nothing is recorded.
         */
        private var width = 0

        private var height = 0

        private val imageRef: WeakReference<ImageView> = WeakReference(imageView)

        protected val imageView: ImageView?
            get() = imageRef.get()

        fun updateAdInfo(adId: String?, url: String?, width: Int, height: Int): DetailImageListener {
            this.adId = adId
            this.url = url
            this.width = width
            this.height = height
            return this
        }

        // Remembers the image size for the ad while the view is still alive.
        protected fun saveSize() {
            val adId = adId
            val imageView = imageView

            if (imageView != null && adId != null) {
                rememberAdSize(adId, url, width, height)
            }
        }

        /**
         * The getter dereferences the weak reference on every access. If the view is collected
         * after the null check, the safe calls skip the remaining steps.
         */
        private fun showImage(drawable: Drawable) {
            if (imageView != null) {
                imageView?.visibility = View.VISIBLE
                imageView?.scaleType = ImageView.ScaleType.FIT_XY
                imageView?.setImageDrawable(drawable)
            }
        }

        /**
         * Returning false lets Glide go on to the target's own failure handling, such as showing
         * an error drawable.
         */
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            Log.d("DetailImageListener", "DetailImageLoaderListener - Load failed for $adId")
            return false
        }

        /**
         * Returning false means Glide still calls the target's onResourceReady after showImage has
         * already set the drawable.
         */
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, source: DataSource, isFirstResource: Boolean): Boolean {
            showImage(resource)
            Log.d("DetailImageListener", "DetailImageLoaderListener - Load succeeded for $adId")
            return false
        }
    }

    private class FakeBackgroundImageListener(imageView: ImageView, adId: String, url: String?) : DetailImageListener(imageView, adId, url) {
        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, source: DataSource, isFirstResource: Boolean): Boolean {
            // The image is shown first, then the size set by updateAdInfo is recorded.
            super.onResourceReady(resource, model, target, source, isFirstResource)
            this.saveSize()
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            Log.d("DetailImageListener", "FakeBackgroundImageLoaderListener - Load failed for $adId")
            return false
        }
    }

    private class FirstImageLoadedListener(imageView: ImageView, adId: String?, url: String?) : DetailImageListener(imageView, adId, url) {

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, source: DataSource, isFirstResource: Boolean): Boolean {
            super.onResourceReady(resource, model, target, source, isFirstResource)
            this.saveSize()
            // The size is saved before the event is posted. A subscriber handling ImageSource
            // therefore already finds the adSizes entry, whenever saveSize wrote one.
            this.notifyFirstImageLoaded()
            return false
        }

        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            Log.d("DetailImageListener", "FirstImageLoadedListener - Load failed for $adId")
            // Failure is reported on the default EventBus, in addition to the log line.
            notifyLoadFailed()
            return false
        }

        private fun notifyFirstImageLoaded() {
            EventBus.getDefault().post(ImageSource(this.adId))
        }

        // The view is only passed on when it has a context and a URL to retry.
        private fun notifyLoadFailed() {
            // If the view has been collected or url is empty, both the view and the context are
            // posted as null, while adId and url are still sent.
            val imageView = imageView?.takeIf { it.context != null && !url.isNullOrEmpty() }
            EventBus.getDefault().post(GlideRequestParams(adId, url, imageView, imageView?.context))
        }
    }
}
