/*
 * Picks what a promote tap does from two AppConfig flags, checked in order: the payment dialog
 * comes first, then promote tracking, then the holder's promoteVip purchase flow.
 */
package com.ebay.app.myAds.adStatus

import android.view.View
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.FormatUtils
import com.ebay.app.promotion.PaymentDialogHelper

internal class PromoteClickListener(private val owner: PromoteViewHolder, private val ad: Ad) : View.OnClickListener {
    override fun onClick(view: View) {
        val config = AppConfig.getInstance()
        if (config.isPaymentDialogEnabled()) {
            // With both flags on, only this branch runs, because the first match ends the chain.
            PaymentDialogHelper.getInstance().showPaymentDialog(FormatUtils.getFragmentActivity(owner.adContext))
        } else if (config.isPromoteTrackingEnabled()) {
            owner.trackPromote()
        } else {
            owner.promoteVip(ad)
        }
    }
}
