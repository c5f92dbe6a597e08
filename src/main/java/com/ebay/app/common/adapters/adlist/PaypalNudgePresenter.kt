/*
 * Drives the nudge card in the ad list from a MyAdsPaypalNudge model, choosing among hidden, card
 * shown with a click listener, or dismiss area shown. The listener calls back through the
 * companion so the private tracking runs before the tutorial opens.
 */
package com.ebay.app.common.adapters.adlist

import android.view.View

import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.models.MyAdsPaypalNudge

class PaypalNudgePresenter(private val nudgeView: PaypalNudgeViewHolder) {

    fun getView(): PaypalNudgeViewHolder = nudgeView

    fun bind(nudge: MyAdsPaypalNudge) {
        val shouldDisplay = nudge.shouldBeDisplayed()
        // Card and dismiss area never show together: shown and not dismissed gives the card, shown
        // and dismissed the dismiss area, not shown hides both.
        nudgeView.setCardVisibility(if (shouldDisplay && !nudge.dismissed) View.VISIBLE else View.GONE)
        nudgeView.setDismissVisibility(if (shouldDisplay && nudge.dismissed) View.VISIBLE else View.GONE)
        nudgeView.setCardClickListener(if (shouldDisplay && !nudge.dismissed) PayPalLearnMoreListener(this) else null)
        // The event is posted on every bind while the card is visible, so rebinding posts it
        // again.
        if (shouldDisplay && !nudge.dismissed) {
            nudgeView.postNudgeEvent(nudge)
        }
    }

    private fun trackLearnMoreClick() {
        val analyticsBuilder = AnalyticsBuilder()
        analyticsBuilder.withPageName("MyAds")
        analyticsBuilder.withLabel("origin=LearnMore")
        analyticsBuilder.sendEvent("P2PPaymentLinkBegin")
    }

    companion object {
        fun handleLearnMoreClick(presenter: PaypalNudgePresenter) {
            presenter.trackLearnMoreClick()
        }
    }

}
