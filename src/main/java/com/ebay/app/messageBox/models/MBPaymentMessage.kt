package com.ebay.app.messageBox.models

import android.content.Context
import android.view.View
import com.drarotor.android.beta.R
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.p2pPayments.activities.P2pPaymentReviewRequestActivity
import com.ebay.app.p2pPayments.models.P2pPaymentRecord
import com.ebay.app.p2pPayments.models.P2pState
import java.util.Date

/**
 * A PayPal payment request of the conversation: the buyer may pay it while it is open; the seller
 * only sees it. Cancelled requests are not shown.
 */
class MBPaymentMessage(
    val record: P2pPaymentRecord,
    val conversation: Conversation,
    val ad: Ad
) : MBNudgeMessage(record.createdDate ?: Date()) {

    /** The counterparty of the buyer is the seller: the buyer is the one asked to pay. */
    private val iAmBuyer: Boolean
        get() = conversation.counterPartyId != conversation.buyerId

    override fun getMessageType() = MBMessageInterface.MBMessageType.PAYMENT_REQUEST

    override fun getIconDrawable() = R.drawable.ic_accepts_paypal

    override fun getPrimaryText(context: Context): String {
        val amount = "${record.amount} ${record.currency}"
        return when {
            record.state == P2pState.FULFILLED -> context.getString(R.string.mb_payment_paid, amount)
            iAmBuyer -> context.getString(R.string.mb_payment_requested_from_me, record.payeeName, amount)
            else -> context.getString(R.string.mb_payment_requested_by_me, amount)
        }
    }

    override fun getPositiveButtonText() = if (canPay()) R.string.Pay else 0

    override fun getPositiveButtonClickListener(context: Context, position: Int): View.OnClickListener? =
        if (canPay()) View.OnClickListener { P2pPaymentReviewRequestActivity.start(context, record) } else null

    override fun shouldBeDisplayed() = record.state != P2pState.CANCELLED

    private fun canPay() = iAmBuyer && record.state == P2pState.PENDING
}
