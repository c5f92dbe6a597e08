/*
 * Binds one ad row of the ad list. The holder looks up each optional child view once, and its
 * setters write only to the views the inflated layout actually contains, so missing views are
 * skipped without error. bind hands the ad to a presenter chosen by the ad's provider, and that
 * presenter receives this holder. Images load through Glide, either with a drawable placeholder
 * or, when the layout has its own placeholder view, with a listener. Price placement is changed at
 * runtime by rewriting ConstraintLayout constraints through one reused ConstraintSet, and listener
 * classes reach private views through the companion accessors.
 */
package com.ebay.app.common.adapters.adlist

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ebay.app.common.adDetails.AdImageLoader
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter
import com.ebay.app.common.apptentive.ApptentiveTracker
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.glide.GlideApp
import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.AdPrice
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.EbayImageUrlOptimizer
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.common.utils.ViewAnimationUtils
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.common.views.ad.AdFeatureBulletPoints
import com.ebay.app.common.views.ad.AdPartnerView
import com.ebay.app.common.views.ad.AdPriceView
import com.ebay.app.watchlist2.WatchlistManager
import com.drarotor.android.beta.R

/**
 * ViewHolder for ad items in AdListRecyclerViewAdapter
 */
open class AdViewHolder<out T : AdListRecyclerViewAdapter> @JvmOverloads constructor(
    adView: View,
    private val adapter: T,
    private val itemInteractionListener: BaseRecyclerViewAdapter.ItemClickListener,
    private val appConfig: AppConfig = AppConfig.getInstance(),
) : BaseAdHolder<Ad>(adView) {
    /**
     * Each view here may be null because different ad layouts inflate different subsets of these
     * ids; every setter below uses a safe call and does nothing when its view is absent.
     */
    private val constraintLayout: ConstraintLayout? = adView.findViewById(R.id.srp_constraint_layout)
    private val activationOverlay: ImageView? = adView.findViewById(R.id.activation_overlay)
    private val wantedLabel: TextView? = adView.findViewById(R.id.wanted_label)
    private val titleView: TextView? = adView.findViewById(R.id.ad_title)
    private val attributesView: TextView? = adView.findViewById(R.id.ad_attributes)
    private val cityView: TextView? = adView.findViewById(R.id.ad_city)
    private val imageView: ImageView? = adView.findViewById(R.id.ad_image)
    private val imagePlaceholderView: ImageView? = adView.findViewById(R.id.ad_image_placeholder)
    private val priceView: TextView? = adView.findViewById(R.id.ad_price)
    private val currencyLeftView: TextView? = adView.findViewById(R.id.superscript_currency_left)
    private val currencyRightView: TextView? = adView.findViewById(R.id.superscript_currency_right)
    private val postDateView: TextView? = adView.findViewById(R.id.post_date)
    private val topAdArrow: ImageView? = adView.findViewById(R.id.top_ad_arrow)
    private val favoritesToggle: ToggleButton? = adView.findViewById(R.id.favorites_toggle)
    private val favoritesTouchTarget: View? = adView.findViewById(R.id.favorites_toggle_touch_target)
    private val partnerTagView: AdPartnerView? = adView.findViewById(R.id.partner_tag)
    private val linkOutIcon: ImageView? = adView.findViewById(R.id.link_out_icon)
    private val notAvailableMessageView: TextView? = adView.findViewById(R.id.ad_not_available_message)
    private val findSimilarButton: Button? = adView.findViewById(R.id.find_similar_items_button)
    private val progressBar: View? = adView.findViewById(R.id.ad_progress_bar)
    private val vehicleReportTextView: TextView? = adView.findViewById(R.id.ad_card_vehichle_report_text)
    private val badgeView: ImageView? = adView.findViewById(R.id.ad_card_badge)

    private val adPriceView: AdPriceView? = adView.findViewById(R.id.ad_price_view)
    /**
     * Shared by both constraint methods; each call clones the live layout first, so constraints
     * from an earlier call never carry over into the next.
     */
    private val constraintSet: ConstraintSet = ConstraintSet()
    private val centerGuideline: Guideline? = adView.findViewById(R.id.center_vertical_guideline)

    /**
     * Filled by createPlaceholderDrawable on its first successful call and then reused for this
     * holder's lifetime, even if the image view's height changes later.
     */
    private var placeholderDrawable: Drawable? = null

    private val featureBannerView: TextView? = adView.findViewById(R.id.feature_banner)

    private val bulletPointsView: AdFeatureBulletPoints? = adView.findViewById(R.id.feature_bullet_points)

    /**
     * Decides the image mode for the whole holder. With a placeholder view, loading attaches a
     * listener and reset shows that view; without one, a placeholder drawable goes into the image
     * view itself.
     */
    private fun hasImagePlaceholder(): Boolean {
        return (imagePlaceholderView != null)
    }

    /**
     * Picks the larger no-image drawable only when the image view has a fixed positive height
     * above 128dp. For example, 400px at density 2.0 is 200dp and gets the large drawable, while
     * MATCH_PARENT or WRAP_CONTENT are negative and get the small one. Returns null, without
     * caching, when the layout has no image view.
     */
    private fun createPlaceholderDrawable(): Drawable? {
        if (placeholderDrawable == null) {
            imageView?.let {
                val DEFAULT_IMAGE_SIZE_DP = 128
                val LARGE_IMAGE_DRAWABLE_ID = R.drawable.ic_no_image_srp_136
                val SMALL_IMAGE_DRAWABLE_ID = R.drawable.ic_no_image_srp_120

                val gallerySpan = it.layoutParams.height
                val drawableId =
                    if (gallerySpan > 0 && ViewUtils.pxToDp(gallerySpan, resources) > DEFAULT_IMAGE_SIZE_DP) {
                        LARGE_IMAGE_DRAWABLE_ID
                    } else {
                        SMALL_IMAGE_DRAWABLE_ID
                    }
                placeholderDrawable = ResourcesCompat.getDrawable(resources, drawableId, context.theme)
            }
        }
        return placeholderDrawable
    }

    private fun canOptimizeImageUrl(imageUrl: String?): Boolean {
        return EbayImageUrlOptimizer.isOptimizableUrl(imageUrl)
    }

    private fun trackApptentiveEvent(event: String) {
        ApptentiveTracker.getInstance().trackEvent(context, event)
    }

    open fun getItemInteractionListener(): BaseRecyclerViewAdapter.ItemClickListener {
        return itemInteractionListener
    }

    /**
     * Keeps the overlay's visibility and the item view's activated state in step; false hides the
     * overlay with GONE.
     */
    open fun setActivated(activated: Boolean) {
        activationOverlay?.visibility = if (activated) View.VISIBLE else View.GONE
        itemView?.isActivated = activated
    }

    /**
     * The argument is passed to ContextCompat.getColor, so it must be a color resource id. The
     * color is applied to both the price text and the currency symbol of AdPriceView.
     */
    open fun setPriceTextColor(priceStringId: Int) {
        adPriceView?.setPriceAndCurrencySymbolTextColor(ContextCompat.getColor(context, priceStringId))
    }

    /**
     * Sets only the plain price TextView, in scale-independent pixels; AdPriceView is not
     * affected.
     */
    open fun setPriceTextSize(sizeInSp: Int) {
        priceView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeInSp.toFloat())
    }

    open fun setPostDate(date: String) {
        postDateView?.text = date
        postDateView?.visibility = View.VISIBLE
    }

    open fun setWantedLabelVisible(visible: Boolean) {
        wantedLabel?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    open fun setLocation(location: String) {
        cityView?.text = location
        cityView?.visibility = View.VISIBLE
    }

    open fun setTitleMaxLines(maxLines: Int) {
        titleView?.maxLines = maxLines
    }

    /**
     * The listener receives the holder itself, and the matching clear method passes null so a
     * recycled row stops reacting to clicks.
     */
    open fun setItemClickListener() {
        if (itemView != null) {
            itemView.setOnClickListener(ItemClickListener(this))
        }
    }

    open fun clearItemClickListener() {
        if (itemView != null) {
            itemView.setOnClickListener(null)
        }
    }

    open fun setItemLongClickListener() {
        if (itemView != null) {
            itemView.setOnLongClickListener(ItemLongClickListener(this))
        }
    }

    open fun clearItemLongClickListener() {
        if (itemView != null) {
            itemView.setOnLongClickListener(null)
        }
    }

    open fun setImageScaleType(scaleType: ImageView.ScaleType) {
        imageView?.scaleType = scaleType
    }

    open fun setBackgroundResource(resourceId: Int) {
        constraintLayout?.setBackgroundResource(resourceId)
    }

    open fun loadImage(imageUrl: String) {
        // Don't needlessly consume resources
        if (FormatUtils.isActivityGone(context)) {
            return
        }

        // The requested size is the intrinsic size of whatever drawable the view holds right now,
        // or 0 when it holds none. So what resetImage or an earlier load left in the view changes
        // the size Glide is asked for.
        var width = imageView?.drawable?.intrinsicWidth ?: 0
        var height = imageView?.drawable?.intrinsicHeight ?: 0

        var request =
            GlideApp
                .with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .override(width, height)
                .dontAnimate()
                .transition(DrawableTransitionOptions.withCrossFade(IMAGE_FADE_DURATION))

        // For optimizable URLs, a thumbnail at THUMBNAIL_SIZE_MULTIPLIER of the target size loads
        // first. With 0.02, a 500px target gives a 10px preview that the full image then replaces.
        if (canOptimizeImageUrl(imageUrl)) {
            request = request.thumbnail(THUMBNAIL_SIZE_MULTIPLIER)
        }

        // Exactly one of the two is attached. The listener receives the holder, and
        // imagePlaceholderOf gives listeners access to the separate placeholder view.
        if (!hasImagePlaceholder()) {
            request = request.placeholder(createPlaceholderDrawable())
        } else {
            request = request.listener(GlideImageListener(this))
        }
        // Nothing is loaded when the layout has no image view.
        imageView?.let { request.into(it) }
    }

    /**
     * Returns the image to its empty state: a transparent color plus the visible placeholder view,
     * or the cached no-image drawable inside the image view.
     */
    open fun resetImage() {
        if (hasImagePlaceholder()) {
            imageView?.setImageResource(R.color.transparent)
            imagePlaceholderView?.visibility = View.VISIBLE
        } else {
            imageView?.setImageDrawable(createPlaceholderDrawable())
        }
    }

    open fun setImageResource(resourceId: Int) {
        imageView?.setImageResource(resourceId)
    }

    open fun setTitle(title: String) {
        titleView?.text = title
        titleView?.visibility = View.VISIBLE
    }

    open fun setTitleAlpha(alpha: Float) {
        titleView?.alpha = alpha
    }

    /**
     * Only alpha is reset; the old text stays until setTitle replaces it.
     */
    open fun resetTitle() {
        setTitleAlpha(1f)
    }

    open fun clearAttributes() {
        attributesView?.text = null
        attributesView?.visibility = View.GONE
    }

    open fun setAttributes(attributeFieldText: String) {
        attributesView?.text = attributeFieldText
        attributesView?.visibility = View.VISIBLE
    }

    /**
     * Hides both price representations, since a layout may have AdPriceView, the plain price text,
     * or both.
     */
    open fun hidePrice() {
        adPriceView?.visibility = View.GONE
        priceView?.visibility = View.GONE
    }

    open fun setPrice(priceValue: String) {
        priceView?.text = priceValue
        priceView?.visibility = View.VISIBLE
    }

    /**
     * Changes no visibility; it only tells AdPriceView to place its strike-through currency on the
     * left.
     */
    open fun showPriceView() {
        adPriceView?.showStrikeThroughLeftCurrency()
    }

    /**
     * Returns true only when the layout has an AdPriceView and the price was handed to it, so the
     * caller can tell whether this layout shows prices through AdPriceView.
     */
    fun bindAdPrice(adPrice: AdPrice): Boolean {
        adPriceView?.let {
            it.visibility = View.VISIBLE
            it.setPrice(adPrice)

            return true
        }

        return false
    }

    /**
     * Changes no visibility; it only tells AdPriceView to place its strike-through currency on the
     * right.
     */
    open fun hidePriceView() {
        adPriceView?.showStrikeThroughRightCurrency()
    }

    open fun setStrikeThroughPrice(price: String) {
        adPriceView?.setStrikeThroughPriceText(price)
    }

    /**
     * Removes the strike-through that setStrikeThroughPrice and the two side methods set up.
     */
    open fun resetPriceView() {
        adPriceView?.hideStrikeThrough()
    }

    open fun clearPostDate() {
        postDateView?.text = null
        postDateView?.visibility = View.GONE
    }

    open fun showTopAdArrow() {
        topAdArrow?.visibility = View.VISIBLE
    }

    open fun hideTopAdArrow() {
        topAdArrow?.visibility = View.GONE
    }

    open fun setProgressVisible(visible: Boolean) {
        progressBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    open fun setPartnerUrl(url: String) {
        partnerTagView?.setOnClickListener(UrlClickListener(this, url))
    }

    open fun setPartnerTag(labelId: Int, iconId: Int) {
        partnerTagView?.showPartner(iconId, labelId)
    }

    /**
     * Fills both currency views but makes neither visible. Call showPriceSymbolLeft or
     * showPriceSymbolRight afterwards to show exactly one of them.
     */
    open fun setCurrencySymbol(currencySymbol: String) {
        currencyLeftView?.text = currencySymbol
        currencyRightView?.text = currencySymbol
    }

    /**
     * Empties and hides both sides, so the row shows no symbol until one is set and shown again.
     */
    open fun clearCurrencySymbols() {
        currencyLeftView?.text = ""
        currencyLeftView?.visibility = View.GONE
        currencyRightView?.text = ""
        currencyRightView?.visibility = View.GONE
    }

    open fun showPriceSymbolLeft() {
        currencyLeftView?.visibility = View.VISIBLE
        currencyRightView?.visibility = View.GONE
    }

    open fun showPriceSymbolRight() {
        currencyLeftView?.visibility = View.GONE
        currencyRightView?.visibility = View.VISIBLE
    }

    open fun hideNotAvailableMessage() {
        notAvailableMessageView?.visibility = View.GONE
    }

    open fun showNotAvailableMessage() {
        notAvailableMessageView?.visibility = View.VISIBLE
    }

    /**
     * Only sets the message text; showNotAvailableMessage and hideNotAvailableMessage control its
     * visibility separately.
     */
    open fun showAdNotAvailable() {
        notAvailableMessageView?.setText(R.string.SorryThisAdIsNotAvailable)
    }

    open fun showFavoritesAdNotAvailable() {
        notAvailableMessageView?.setText(R.string.FavoritesAdNotAvailable)
    }

    /**
     * Drops the click listener as well as hiding the button, so a recycled row cannot start a
     * similar-items action for a previous ad.
     */
    open fun hideFindSimilarButton() {
        findSimilarButton?.visibility = View.GONE
        findSimilarButton?.setOnClickListener(null)
    }

    /**
     * A new listener capturing the ad and the analytics category and action replaces any earlier
     * one on each call.
     */
    open fun setFindSimilarButton(
        classifiedAd: Ad,
        gaCategory: String,
        gaAction: String,
    ) {
        findSimilarButton?.let {
            it.visibility = View.VISIBLE
            it.setOnClickListener(SimilarAdsClickListener(this, gaCategory, gaAction, classifiedAd))
        }
    }

    open fun hidePartnerTag() {
        partnerTagView?.visibility = View.GONE
    }

    open fun showLinkOutIcon() {
        linkOutIcon?.visibility = View.VISIBLE
    }

    open fun hideLinkOutIcon() {
        linkOutIcon?.visibility = View.GONE
    }

    open fun hideCity() {
        cityView?.visibility = View.GONE
    }

    /**
     * Hides both the toggle and its larger touch target, and removes the target's listener so it
     * no longer reacts to taps.
     */
    open fun hideFavoritesToggle() {
        favoritesToggle?.visibility = View.GONE
        favoritesTouchTarget?.let {
            it.visibility = View.GONE
            it.setOnClickListener(null)
        }
    }

    /**
     * The old listener is removed before isChecked is restored from the watchlist, because setting
     * the checked state fires OnCheckedChangeListener. Without this step, restoring state on a
     * recycled row would reach the previous listener and the ad it holds as if the user had
     * tapped.
     */
    open fun bindFavoritesToggle(classifiedAd: Ad) {
        favoritesToggle?.let {
            it.visibility = View.VISIBLE
            it.background = ViewUtils.getTintedDrawable(R.drawable.ic_favorite_selector, R.color.favorites_toggle_selector)
            val watchlistManager = WatchlistManager.getInstance()
            it.setOnCheckedChangeListener(null)
            it.isChecked = watchlistManager.contains(classifiedAd)
            it.setOnCheckedChangeListener(
                WatchlistCheckedListener(
                    watchlistManager,
                    this,
                    classifiedAd,
                ),
            )
            // This return leaves the whole method. Since the touch target comes last, it only
            // skips wiring the target when the layout has none.
            val touchTarget = favoritesTouchTarget ?: return
            touchTarget.setOnClickListener(CheckToggleListener(this, classifiedAd))
        }
    }

    /**
     * Resets the banner's animation state before hiding, so a later setFeatureBanner starts from a
     * reset view.
     */
    open fun hideFeatureBanner() {
        featureBannerView?.let {
            ViewAnimationUtils.resetView(it)
            it.visibility = View.GONE
        }
    }

    /**
     * captionId is a string resource; backgroundColorId is a color resource applied as a
     * background tint. animate chooses between sliding in from the left and resetting to a still
     * view.
     */
    open fun setFeatureBanner(
        captionId: Int,
        backgroundColorId: Int,
        animate: Boolean,
    ) {
        featureBannerView?.let {
            it.visibility = View.VISIBLE
            it.setText(captionId)
            androidx.core.view.ViewCompat.setBackgroundTintList(it, getColorStateList(backgroundColorId))
            if (animate) {
                ViewAnimationUtils.slideInFromLeft(it)
            } else {
                ViewAnimationUtils.resetView(it)
            }
        }
    }

    open fun hideBulletPoints() {
        bulletPointsView?.let {
            it.visibility = View.GONE
        }
    }

    /**
     * The content is set before the view becomes visible.
     */
    open fun setBulletPoints(bulletPoints: List<String>) {
        bulletPointsView?.let {
            it.setFeatureBulletPoints(bulletPoints)
            it.visibility = View.VISIBLE
        }
    }

    open fun constrainPriceBelowCity() {
        constrainPriceBelow(cityView)
    }

    fun hideBadge() {
        badgeView?.visibility = View.GONE
    }

    open fun constrainPriceBelowPartnerTag() {
        constrainPriceBelow(partnerTagView)
    }

    /**
     * Moves the price to the card's bottom edge, 12dp right of the image. It runs only when the
     * price view is a direct ConstraintLayout child and the needed views exist. Nothing in this
     * class restores the inflated constraints, so a recycled row keeps its last placement until
     * another constraint method runs.
     */
    open fun constrainPriceToImage() {
        if (adPriceView != null && constraintLayout != null && imageView != null && adPriceView!!.layoutParams is ConstraintLayout.LayoutParams) {
            constraintSet.clone(constraintLayout)
            constraintSet.clear(adPriceView!!.id, ConstraintSet.TOP)
            constraintSet.connect(adPriceView!!.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constraintSet.connect(adPriceView!!.id, ConstraintSet.LEFT, imageView!!.id, ConstraintSet.RIGHT, ViewUtils.dpToPixels(12, resources))
            constraintSet.applyTo(constraintLayout)
        }
    }

    /**
     * Follows the same steps as constrainPriceToImage, but ties the price's bottom to the top of
     * the given view, so the price sits just above it. Does nothing when that view or any other
     * required view is null.
     */
    fun constrainPriceBelow(view: View?) {
        if (adPriceView != null && view != null && constraintLayout != null && imageView != null &&
            adPriceView!!.layoutParams is ConstraintLayout.LayoutParams
        ) {
            constraintSet.clone(constraintLayout)
            // Clearing TOP first keeps the old top anchor from competing with the new bottom
            // anchor.
            constraintSet.clear(adPriceView!!.id, ConstraintSet.TOP)
            constraintSet.connect(adPriceView!!.id, ConstraintSet.BOTTOM, view.id, ConstraintSet.TOP)
            constraintSet.connect(adPriceView!!.id, ConstraintSet.LEFT, imageView!!.id, ConstraintSet.RIGHT, ViewUtils.dpToPixels(12, resources))
            constraintSet.applyTo(constraintLayout)
        }
    }

    /**
     * The alpha change is posted to the image view's message queue, so it runs later on the UI
     * thread, after the work currently in progress.
     */
    open fun setImageAlphaLater(alpha: Float) {
        imageView?.post(AlphaUpdater(this, alpha))
    }

    open fun setVehicleReportText(
        classifiedAd: Ad,
        visibility: Int,
        text: String,
    ) {
        vehicleReportTextView?.let {
            it.visibility = visibility
            it.text = text
        }
    }

    /**
     * Records the intrinsic size of the image currently shown, or 0 when there is none, in
     * AdImageLoader under the ad id and URL.
     */
    fun openAdImage(
        adId: String,
        imageUrl: String?,
    ) {
        val width = imageView?.drawable?.intrinsicWidth ?: 0
        val height = imageView?.drawable?.intrinsicHeight ?: 0

        AdImageLoader.rememberAdSize(adId, imageUrl, width, height)
    }

    open fun getAdapter(): T {
        return adapter
    }

    /**
     * A null provider, or any provider other than EBAY_AD and CAS_AD, falls through to the generic
     * AdCardPresenter. A new presenter is created on every bind.
     */
    open fun createPresenter(classifiedAd: Ad): AdCardPresenter<*> {
        classifiedAd.adProvider?.let { adProvider ->
            when (adProvider) {
                AdInterface.AdProvider.EBAY_AD -> return SimpleAdCardPresenter(this)
                AdInterface.AdProvider.CAS_AD -> return PictureAdHolder(this)
                else -> Unit
            }
        }

        return AdCardPresenter<AdViewHolder<T>>(this)
    }

    override fun bind(classifiedAd: Ad) {
        createPresenter(classifiedAd).bind(classifiedAd)
    }

    companion object {
        // Access to the holder's views and tracking for its listeners (top-level classes of this
        // package).
        @JvmStatic
        internal fun imageViewOf(holder: AdViewHolder<*>): ImageView = holder.imageView!!

        /**
         * Unlike the two accessors that use !!, this returns null for layouts without a
         * placeholder view; the others throw NullPointerException when their view is missing.
         */
        @JvmStatic
        internal fun imagePlaceholderOf(holder: AdViewHolder<*>): ImageView? = holder.imagePlaceholderView

        @JvmStatic
        internal fun favoritesToggleOf(holder: AdViewHolder<*>): ToggleButton = holder.favoritesToggle!!

        @JvmStatic
        internal fun trackApptentiveEventOf(holder: AdViewHolder<*>, event: String) = holder.trackApptentiveEvent(event)

        /**
         * Fraction of the target size used for the thumbnail request.
         */
        private const val THUMBNAIL_SIZE_MULTIPLIER = 0.02f
        /**
         * Cross-fade duration in milliseconds for Glide's transition.
         */
        private const val IMAGE_FADE_DURATION = 250
    }

    /**
     * Read from the adapter on every call, so holders that already exist see any change to the
     * adapter's display type.
     */
    override fun getDisplayType(): AdListRecyclerViewAdapter.DisplayType = getAdapter().displayType
}
