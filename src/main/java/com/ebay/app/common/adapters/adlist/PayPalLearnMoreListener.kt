/*
 * Card click handler for the nudge: it has the presenter send its learn-more analytics event
 * first, then starts the tutorial activity from the holder view's context.
 */
package com.ebay.app.common.adapters.adlist

import android.content.Intent
import android.view.View

import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity

class PayPalLearnMoreListener(private val presenter: PaypalNudgePresenter) : View.OnClickListener {

    override fun onClick(view: View) {
        PaypalNudgePresenter.handleLearnMoreClick(presenter)
        val intent = Intent(presenter.getView().context, PayPalMarketingTutorialActivity::class.java)
        presenter.getView().context.startActivity(intent)
    }
}
