package com.ebay.app.messageBox.models

import android.content.Context
import android.view.View
import com.drarotor.android.beta.R
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.p2pPayments.activities.PayPalMarketingTutorialActivity
import com.ebay.app.p2pPayments.models.P2pTransferDetails
import java.util.Date

/**
 * The buyer wants to pay through PayPal: the seller is asked to link an account to accept the
 * money. Not shown while a payment request of the conversation is still open.
 */
class MBInviteMessage(
    val transfer: P2pTransferDetails,
    val conversation: Conversation,
    val ad: Ad,
    private val pendingPaymentRequests: Boolean
) : MBNudgeMessage(Date()) {

    override fun getMessageType() = MBMessageInterface.MBMessageType.INVITE_REQUEST

    override fun getIconDrawable() = R.drawable.ic_accepts_paypal

    override fun getPrimaryText(context: Context): String = context.getString(R.string.LinkPayPalToAcceptMoney)

    override fun getPositiveButtonText() = R.string.LinkPayPal

    override fun getPositiveButtonClickListener(context: Context, position: Int) =
        View.OnClickListener { PayPalMarketingTutorialActivity.start(context) }

    override fun shouldBeDisplayed() = !pendingPaymentRequests
}
