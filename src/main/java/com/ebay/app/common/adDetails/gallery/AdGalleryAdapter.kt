/*
 * Backs a ViewPager gallery for one ad, where a list of pager items holds placeholder spacers, URL
 * image pages and a sponsored ad page, and the PagerAdapter callbacks turn those items into views
 * in the container. addImageItems appends the image pages. preloadSponsoredAd creates a single
 * SponsoredAdLoaderView as paging nears the last pictures, and the loader's onShown callback
 * appends the sponsored page. Views are matched back to items by a tag made of the item class name
 * and position, or by URL for image pages. Tapping an image turns its pager position into an image
 * index that skips non-image items, then opens the zoom screen.
 */
package com.ebay.app.common.adDetails.gallery

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import app.logging.AppLog
import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity
import com.ebay.app.common.adDetails.activities.ZoomImageActivity
import com.ebay.app.common.adDetails.pager.BaseAdPagerItem
import com.ebay.app.common.adDetails.pager.PagerItem
import com.ebay.app.common.adDetails.pager.PlaceholderPagerItem
import com.ebay.app.common.adDetails.pager.SponsoredAdPagerItem
import com.ebay.app.common.adDetails.pager.UrlImagePagerItem
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.common.widgets.UrlImageView
import com.ebay.app.sponsoredAd.config.DfpConfig
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig
import com.ebay.app.sponsoredAd.definitions.SponsoredAdPlacement
import com.ebay.app.sponsoredAd.models.SponsoredAdParams
import com.ebay.app.sponsoredAd.views.SponsoredAdLayout
import com.ebay.app.sponsoredAd.views.SponsoredAdLoaderView
import com.ebay.app.sponsoredfeed.SponsoredAdFactory
import com.drarotor.android.beta.R

/**
 * Subclasses can override addImageItems, createSponsoredItem, getSponsoredAdParams and
 * preloadSponsoredAd; all other behaviour is fixed here.
 */
open class AdGalleryAdapter : PagerAdapter, View.OnClickListener {
    companion object {
        private val TAG = AppLog.tagFor(AdGalleryAdapter::class.java)
    }

    /**
     * Nullable. With no ad, shouldPreloadSponsoredAd returns false and addSpacer uses the default
     * placeholder.
     */
    private var ad: Ad?
    private var context: Context
    private var currentUrl: String? = null
    /**
     * Holds at most one loader. Null means none exists, which lets preloadSponsoredAd build a new
     * one.
     */
    private var sponsoredAdLoader: SponsoredAdLoaderView? = null
    private var preloadCount: Int = 0
    private var lastPosition: Int = 0
    /**
     * Order in this list is the pager order, so every position argument in this class indexes it
     * directly.
     */
    private val items = mutableListOf<PagerItem>()
    private val adSettings = AppConfig.getInstance().adInterestApi
    private var referrer: String? = null

    constructor(context: Context, currentAd: Ad?) {
        this.context = context
        this.ad = currentAd
    }

    constructor(context: Context, currentAd: Ad, referrer: String?) {
        this.context = context
        this.ad = currentAd
        this.referrer = referrer
    }

    /**
     * Here position is a pager position, so it also counts spacers and sponsored pages. For
     * example, with a pictureCount of 6, preloading starts at position 3; with 2 it starts at any
     * position except 0. A null ad or a null pictureCount gives false.
     */
    private fun shouldPreloadSponsoredAd(position: Int): Boolean {
        val count = ad?.pictureCount ?: return false
        return when {
            // At most one image: always preload
            count <= 1 -> true
            // Up to three images: preload once past the first position
            count <= 3 -> position != 0
            // Otherwise preload within the last three positions
            else -> position >= count - 3
        }
    }

    /**
     * removeSponsoredItems has to run before items.clear(), because it finds the sponsored pages
     * by scanning items.
     */
    fun clearItems() {
        AppLog.debug(TAG, "clearItems")
        removeSponsoredItems()
        items.clear()
        currentUrl = null
        // Clearing leaves one placeholder at position 0, so getCount is 1 afterwards, not 0.
        addSpacer(0)
        // Releases any loader still held after the sponsored items were removed.
        if (sponsoredAdLoader != null) {
            removeSponsoredItem(null)
        }
        notifyDataSetChanged()
    }

    fun removeSponsoredItems() {
        // filterIsInstance returns a new list, so removeSponsoredItem can remove entries from
        // items while this loop runs. Each removal calls notifyDataSetChanged.
        items.filterIsInstance<SponsoredAdPagerItem>().forEach {
            removeSponsoredItem(it)
        }
        releaseSponsoredAdLoader()
    }

    protected fun getItems(): List<PagerItem> {
        return items
    }

    /**
     * Frees the item's resources before its view is removed. If position is out of range,
     * getOrNull gives null and only the view is removed.
     */
    override fun destroyItem(container: ViewGroup, position: Int, theObject: Any) {
        val item = items.getOrNull(position)
        if (item is BaseAdPagerItem) {
            item.clearAd()
        }
        if (item is UrlImagePagerItem) {
            item.release(container)
        }
        container.removeView(theObject as? View)
    }

    fun addSpacer(position: Int) {
        lastPosition = position
        if (ad?.isZipRecruiterAd == true) {
            items.add(PlaceholderPagerItem(position, ContextCompat.getColor(context, R.color.white)))
        } else {
            items.add(PlaceholderPagerItem(position))
        }
    }

    override fun getCount(): Int = items.size

    /**
     * An image view is moved to its URL's current index, or gets POSITION_NONE when the URL is
     * gone or null, which makes the pager destroy it. Sponsored and frame layouts are reported as
     * unchanged.
     */
    override fun getItemPosition(theObject: Any): Int {
        when (theObject) {
            is UrlImageView -> {
                val url = theObject.getUrl()
                if (url != null) {
                    val index = indexOfUrl(url)
                    return if (index >= 0) index else PagerAdapter.POSITION_NONE
                }
            }
            is SponsoredAdLayout, is FrameLayout -> return PagerAdapter.POSITION_UNCHANGED
        }
        return PagerAdapter.POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A view already in the container with the same class-and-position key is reused. Image
        // pages are never tagged, so they are always created anew.
        val existing = findViewByTag(container, getItemKey(position))
        if (existing != null) return existing

        val item = items.getOrNull(position)

        // When position has no item, an empty FrameLayout keeps the pager supplied with a page.
        val view = item?.createView(position, container, this) ?: FrameLayout(context)

        if (item !is UrlImagePagerItem) {
            view.setTag(getItemKey(position))
        }

        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    /**
     * instantiateItem returns the view itself, so a match requires identity and one of these three
     * view types.
     */
    override fun isViewFromObject(view: View, theObject: Any): Boolean {
        val isView = theObject is ImageView ||
                theObject is RelativeLayout ||
                theObject is FrameLayout
        return isView && (view === theObject)
    }

    override fun onClick(view: View) {
        // Example: for items [spacer, image A, image B], tapping B finds index 2 and toImageIndex
        // returns 1. An unknown URL gives -1, and nothing opens.
        if (view.id == R.id.vip_image_view_pager_item) {
            val urlImageView = view as UrlImageView
            val url = urlImageView.getUrl()
            val index = indexOfUrl(url)
            val adItemIndex = if (index != -1) toImageIndex(index) else -1

            AppLog.debug(TAG, "onImageClick: position $adItemIndex url $url")
            if (adItemIndex != -1) {
                adSettings.onImageZoom(ad)

                val viewContext = view.getContext()
                // If the view's activity is not an AdDetailsBaseActivity, base is null and the
                // search fields are empty strings.
                val base = getGalleryActivity(viewContext)
                val keywords = base?.searchKeywords ?: ""
                val category = base?.searchCategory ?: ""
                val location = base?.searchLocation ?: ""

                context.startActivity(
                    ZoomImageActivity.createIntent(
                        base,
                        ad,
                        keywords,
                        category,
                        location,
                        adItemIndex,
                        referrer
                    )
                )
            }
        }
    }

    /**
     * Clears items without notifying the pager; the next addImageItems or addSponsoredAdItem call
     * does the notifying.
     */
    fun setAd(currentAd: Ad, referrer: String?) {
        this.ad = currentAd
        this.referrer = referrer
        items.clear()
    }
    fun selectExternalAdItem(position: Int) {
        // Leaves at most one external ad page clickable. A position that holds no such page leaves
        // all of them off.
        items.filterIsInstance<BaseAdPagerItem>().forEach { it.setAdClickable(false) }
        items.getOrNull(position)?.let { ad ->
            if (ad is BaseAdPagerItem) ad.setAdClickable(true)
        }
    }

    /**
     * Appends after the existing items. Only the first URL of this list gets true as its third
     * constructor argument.
     */
    open fun addImageItems(imageUrls: List<String>) {
        imageUrls.forEachIndexed { index, imageUrl ->
            if (imageUrl != null) {
                items.add(
                    UrlImagePagerItem(
                        imageUrl,
                        ad?.id,
                        index == 0
                    )
                )
            }
        }
        // The index logged here counts image items only, so it can differ from the pager position.
        items.filterIsInstance<UrlImagePagerItem>().forEachIndexed { index, item ->
            AppLog.debug(TAG, "Gallery item position=$index itemUrl=${item.imageUrl}")
        }
        notifyDataSetChanged()
    }

    private fun releaseSponsoredAdLoader() {
        // The field is reset to null after destroy and release, which lets preloadSponsoredAd
        // create a new loader later.
        sponsoredAdLoader?.destroy()
        sponsoredAdLoader?.release()
        sponsoredAdLoader = null
    }

    private fun advancePreloadCount() {
        preloadCount++
    }

    fun isExternalAdAt(position: Int): Boolean =
        position >= 0 && position < items.size && items[position] is BaseAdPagerItem

    protected fun getItemKey(position: Int): String {
        // For example, a PlaceholderPagerItem at 0 gives "<class name>_0", and position 7 outside
        // the list gives "unknown_7". When the type at a position changes, so does the key, and
        // the old view is not reused.
        val itemType = if (position in items.indices) items[position].javaClass.name else "unknown"
        return "${itemType}_$position"
    }

    private fun getGalleryActivity(context: Context): AdDetailsBaseActivity? {
        return FormatUtils.getActivity(context) as? AdDetailsBaseActivity
    }

    fun findExistingView(container: ViewGroup, position: Int): View? {
        val item = items.getOrNull(position)
        // Image pages carry no tag, so children are compared by normalized URL instead.
        if (item is UrlImagePagerItem) {
            (0 until container.childCount).map { container.getChildAt(it) }.forEach { child ->
                if (isSameImage(child, item)) return child
            }
            return null
        }
        return findViewByTag(container, getItemKey(position))
    }

    fun addSponsoredAdItem() {
        val sll = sponsoredAdLoader
        // When no loader exists, nothing is added but the pager is still notified. Each call
        // appends another sponsored page.
        val spi = if (sll != null) { createSponsoredItem(sll) } else null
        if (spi != null) items.add(spi)
        notifyDataSetChanged()
    }

    open fun createSponsoredItem(sll: SponsoredAdLoaderView): PagerItem {
        return SponsoredAdPagerItem(sll)
    }

    /**
     * Returns the first image item whose URL matches exactly, or -1.
     */
    private fun indexOfUrl(url: String): Int {
        items.forEachIndexed { index, item ->
            val itemUrl = (item as? UrlImagePagerItem)?.imageUrl
            if (url == itemUrl) return index
        }
        return -1
    }

    /**
     * Removes the span from the first "$" up to the last "." after it, so URLs that differ only
     * there compare equal in isSameImage.
     */
    private fun normalizeUrl(url: String): String = url.replace(Regex("\\$.+\\."), "")

    protected fun findViewByTag(container: ViewGroup, tag: Any): View? {
        return container.findViewWithTag(tag)
    }

    protected open fun getSponsoredAdParams(context: Context): SponsoredAdParams? {
        // Null when the context's activity is not an AdDetailsBaseActivity, and then no loader is
        // created.
        return getGalleryActivity(context)?.getDfpParamData(true, SponsoredAdPlacement.VIP_GALLERY)
    }

    /**
     * Creates a SponsoredAdLoaderView to preload a Sponsored Ad when the given position is
     * close enough to the sponsored ad location to start preloading it.
     *
     * @param container The container whose context provides the sponsored ad parameters
     * @param position The position within the list of items inside the viewpager
     */
    open fun preloadSponsoredAd(container: ViewGroup, position: Int) {
        if (DfpConfig.getInstance().shouldShowAd(ad) &&
                shouldPreloadSponsoredAd(position) &&
                container.context != null) {
            val param = getSponsoredAdParams(container.context)

            // Releasing the loader resets this field, so at most one loader exists at a time.
            if (param != null && sponsoredAdLoader == null) {
                AppLog.debug("SponsoredAdLoaderView", "Preloading viewpager ad")
                // The loader uses the adapter's context. onShown appends the sponsored page, and
                // onHidden only increments preloadCount.
                sponsoredAdLoader = SponsoredAdLoaderView(context).apply {
                    adVisibilityListener = (object : SponsoredAdLoaderView.AdVisibilityListener {
                        override fun onShown() {
                            AppLog.debug("SponsoredAdLoaderView", "onLoaded in view pager")
                            this@AdGalleryAdapter.addSponsoredAdItem()
                        }

                        override fun onHidden() {
                            this@AdGalleryAdapter.advancePreloadCount()
                        }
                    })
                }

                // The "== false" comparison also skips display when the loader is null.
                if (sponsoredAdLoader?.isPresenterActive() == false) {
                    sponsoredAdLoader?.display(
                            SponsoredAdConfig.getInstance().vipPlacementStrategy.createAd(
                                    SponsoredAdFactory.createVipGalleryAd(param, context)
                            )
                    )
                }
            }
        }
    }

    fun removeSponsoredItem(sponsoredAdPagerItem: SponsoredAdPagerItem?) {
        // A given page is recycled, cleared, removed and the pager notified, but the loader is
        // kept. A null argument releases the loader instead and leaves items alone.
        if (sponsoredAdPagerItem != null) {
            sponsoredAdPagerItem.recycle()
            sponsoredAdPagerItem.clearAd()
            items.remove(sponsoredAdPagerItem)
            notifyDataSetChanged()
        } else {
            releaseSponsoredAdLoader()
        }
    }

    private fun isSameImage(view: View, item: UrlImagePagerItem): Boolean {
        if (view is UrlImageView) {
            val itemUrl = view.getUrl() ?: return false
            val normalizedItemUrl = normalizeUrl(itemUrl)
            val normalizedUrl = normalizeUrl(item.imageUrl)

            return normalizedItemUrl == normalizedUrl
        }
        return false
    }

    /**
     * Subtracts the number of non-image items before position. For example, with [spacer, image,
     * image, sponsored, image], position 4 skips 2 items and gives 2. A negative position gives 0.
     */
    fun toImageIndex(position: Int): Int {
        if (position < 0) return 0

        val beforeItems = items.take(position)
        val extraOffset = beforeItems.count { it !is UrlImagePagerItem }

        return position - extraOffset
    }
}
