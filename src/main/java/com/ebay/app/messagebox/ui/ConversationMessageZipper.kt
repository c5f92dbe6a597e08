/*
 * Generic Function3 used as the Single.zip combiner: it passes the three zipped results and the
 * captured conversation to P2pMessageSources.buildMessageList.
 */
package com.ebay.app.messagebox.ui

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.p2pPayments.models.P2pPaymentRecord
import com.ebay.app.p2pPayments.models.P2pTransferDetails
import io.reactivex.functions.Function3

class ConversationMessageZipper<T1 : Any, T2 : Any, T3 : Any, R : Any>(
        private val mapper: ConversationMessageSourcesMapper,
        private val conversation: Conversation)
    : Function3<T1, T2, T3, R> {

    /**
     * The type parameters are erased, so these casts are unchecked; they hold because
     * ConversationMessageSourcesMapper zips an Ad, a payment record list and an invite list in
     * that order.
     */
    override fun apply(adDetails: T1, paymentRequests: T2, inviteRequests: T3): R {
        @Suppress("UNCHECKED_CAST")
        return mapper.messageSources.buildMessageList(conversation,
                adDetails as Ad,
                paymentRequests as List<P2pPaymentRecord>,
                inviteRequests as List<P2pTransferDetails>)
                    as R
    }

}
