/*
 * Drives the promote area of a My Ads list row by showing, hiding, recolouring and relabelling
 * views, and by binding click listeners on the action row. Each bind method replaces the single
 * listener on that row with a listener object that holds this holder as owner and calls back into
 * it for context, adapter access, purchases or reposts, so the last bind wins. Every view field is
 * nullable and changed only through safe calls, so a view the layout lacks turns its method into a
 * no-op instead of a crash.
 */
package com.ebay.app.myAds.adStatus

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter
import com.ebay.app.common.adapters.adlist.AdViewHolder
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.adDetails.RepostAdHelper
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.featurePurchase.FeatureConstants
import com.ebay.app.featurePurchase.activities.RepostWithBumpUpActivity
import com.ebay.app.featurePurchase.models.PurchasableFeature
import com.ebay.app.featurePurchase.models.PurchasableItemOrder
import com.ebay.app.featurePurchase.views.PurchasableFeatureListView
import com.ebay.app.promotion.PaymentDialogHelper
import com.ebay.app.myads.adapters.AdFeatureListAdapter
import com.ebay.app.postAd.BayTreeViewAu
import com.drarotor.android.beta.R
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.intentFor

class PromoteViewHolder(
    adView: View,
    adapter: AdFeatureListAdapter,
    itemInteractionListener: BaseRecyclerViewAdapter.ItemClickListener
) : AdViewHolder<AdFeatureListAdapter>(adView, adapter, itemInteractionListener) {

    private var statusText: TextView? = null
    private var actionButton: TextView? = null
    private var actionButtonLayout: LinearLayout? = null
    /**
     * Holds the view produced by inflating the stub, not the stub itself, because a ViewStub is
     * replaced in the hierarchy when inflated; setStubBackground paints this view.
     */
    private var promoteStub: View? = null
    private var myAdsLinkOutIcon: ImageView? = null
    private var adContainer: ViewGroup? = null
    private var progressBar2: ProgressBar? = null
    private var bayTreeView: BayTreeViewAu? = null
    private var featureList: PurchasableFeatureListView? = null

    /**
     * Every read builds a new MyAdsItemPresenter; createPresenter ignores the placeholder Ad,
     * so no state carries over between reads.
     */
    internal val helper: MyAdsItemPresenter
        get() = createPresenter(Ad())

    // Lets the click listeners of this holder reach the context held by the base class
    internal val adContext: Context
        get() = context

    init {
        // The stub must be in the row layout, since !! throws at construction otherwise, and it is
        // inflated exactly once, here.
        val stub = adView.findViewById<ViewStub>(R.id.promote_stub)!!
        promoteStub = stub.inflate()

        // These lookups run after inflation, so views that come from the stub's layout are
        // reachable through adView; an id that is not found leaves its field null.
        statusText = adView.findViewById(R.id.status_text)
        actionButton = adView.findViewById(R.id.action_button)
        actionButtonLayout = adView.findViewById(R.id.action_button_layout)
        myAdsLinkOutIcon = adView.findViewById(R.id.link_out_icon_my_ads)
        bayTreeView = adView.findViewById(R.id.promote_baytree)
    }

    /**
     * The ad argument is ignored, and the presenter receives only this holder.
     */
    override fun createPresenter(ad: Ad): MyAdsItemPresenter {
        return MyAdsItemPresenter(this)
    }

    fun hideProgress() {
        progressBar2?.visibility = View.GONE
    }

    fun hideStatus() {
        statusText?.visibility = View.GONE
    }

    fun clearBayTree() {
        bayTreeView?.hide()
    }

    fun hideFeatureList() {
        featureList?.visibility = View.GONE
    }

    fun hideContainer() {
        adContainer?.visibility = View.GONE
    }

    fun showMyAdsLinkOutIcon() {
        myAdsLinkOutIcon?.visibility = View.VISIBLE
    }

    fun showFeatureList() {
        featureList?.visibility = View.VISIBLE
    }

    fun showContainer() {
        adContainer?.visibility = View.VISIBLE
    }

    fun repostAd(ad: Ad) {
        RepostAdHelper(ad).attemptRepost()
    }

    /**
     * This removes only the listener and leaves the row's visibility unchanged; hideActionButton
     * is the separate step for hiding it.
     */
    fun clearActionClick() {
        actionButtonLayout?.setOnClickListener(null)
    }

    fun bindStatsAction(ad: Ad) {
        actionButtonLayout?.setOnClickListener(StatsClickListener(this, ad))
    }

    fun bindAdDetailsAction(ad: Ad) {
        actionButtonLayout?.setOnClickListener(AdDetailsClickListener(this, ad))
    }

    fun bindPurchaseAction(ad: Ad) {
        actionButtonLayout?.setOnClickListener(PurchaseFeatureClickListener(this, ad))
    }

    fun bindPromoteAction(ad: Ad) {
        actionButtonLayout?.setOnClickListener(PromoteClickListener(this, ad))
    }

    fun bindEditAction(ad: Ad) {
        actionButtonLayout?.setOnClickListener(EditAdClickListener(this, ad))
    }

    /**
     * Unlike the other binds, the activate listener receives only the ad and not this holder.
     */
    fun bindActivateAction(ad: Ad) {
        actionButtonLayout?.setOnClickListener(ActivateAdClickListener(ad))
    }

    /**
     * Hides the whole action row; only showActionButtonText or showActionButtonResource show it
     * again.
     */
    fun hideActionButton() {
        actionButtonLayout?.visibility = View.GONE
    }

    /**
     * Setting the label also makes the row visible, so a row hidden earlier reappears with the new
     * text.
     */
    fun showActionButtonText(buttonText: String) {
        actionButton?.apply {
            text = buttonText
            visibility = View.VISIBLE
            actionButtonLayout?.visibility = View.VISIBLE
        }
    }

    fun hideMyAdsLinkOutIcon() {
        myAdsLinkOutIcon?.visibility = View.GONE
    }

    fun showProgress() {
        progressBar2?.visibility = View.VISIBLE
    }

    fun setStubBackground(@DrawableRes backgroundRes: Int) {
        promoteStub?.setBackgroundResource(backgroundRes)
    }

    fun showStatusText(statusText: String) {
        this.statusText?.apply {
            text = statusText
            visibility = View.VISIBLE
        }
    }

    /**
     * Resolves the colour against this holder's context and also makes the status text visible, so
     * calling it after hideStatus shows the text again.
     */
    fun setStatusTextColor(@ColorRes colorRes: Int) {
        statusText?.apply {
            setTextColor(ContextCompat.getColor(this@PromoteViewHolder.context, colorRes))
            visibility = View.VISIBLE
        }
    }

    fun showBayTree(ad: Ad) {
        bayTreeView?.updateForAd(ad, false)
    }

    fun showActionButtonResource(@StringRes stringRes: Int) {
        actionButton?.apply {
            setText(stringRes)
            visibility = View.VISIBLE
            actionButtonLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Places the drawable at the left of the status text at its intrinsic size and clears the top,
     * right and bottom drawables; null removes the left icon as well.
     */
    fun setStatusIcon(drawable: Drawable?) {
        statusText?.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    internal fun trackPromote() {
        PaymentDialogHelper.getInstance().showPaymentDialog(FormatUtils.getFragmentActivity(context))
    }

    /**
     * The begin event is named from the ad's current state under page VIP, then a My Ads
     * selling-point purchase is started for the ad's id.
     */
    internal fun promoteVip(ad: Ad) {
        val isActivate = !ad.isActive

        AnalyticsBuilder()
            .withAd(ad)
            .withPageName("VIP")
            .sendEvent(if (isActivate) "ActivateAdBegin" else "DeactivateAdBegin")

        // With no containing fragment, only the analytics event above happens: no provider is
        // created and no purchase starts.
        getAdapter().containingFragment?.let {
            val config = AppConfig.getInstance()
            val provider = config.createPaymentProvider(it.drawerActivity)
            provider.startPurchase(PurchasableItemOrder(ad.id, FeatureConstants.SellingPoint.MY_ADS))
        }
    }

    /**
     * The ad and feature travel in one bundle under the keys ad and bump_up, which is itself the
     * args extra, so the activity must read them through that nesting.
     */
    fun startBumpUp(ad: Ad, bumpUp: PurchasableFeature) {
        val bundle = bundleOf("ad" to ad, "bump_up" to bumpUp)
        context.startActivity(context.intentFor<RepostWithBumpUpActivity>("args" to bundle))
    }
}
