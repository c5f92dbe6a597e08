/*
 * Gathers the three inputs that a conversation's payment messages need from P2pMessageSources: ad
 * details, payment requests and invite requests. It then merges them into one message list.
 */
package com.ebay.app.messagebox.ui

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.MBMessageInterface
import com.ebay.app.p2pPayments.models.P2pPaymentRecord
import com.ebay.app.p2pPayments.models.P2pTransferDetails
import io.reactivex.Single
import io.reactivex.functions.Function

class ConversationMessageSourcesMapper(val messageSources: P2pMessageSources) : Function<Conversation, Single<List<MBMessageInterface>>> {
    /**
     * Single.zip emits only after all three sources succeed, and it fails if any one of them
     * fails. Ad lookup errors have already been replaced by a fallback ad inside requestAdDetails.
     */
    override fun apply(conversation: Conversation): Single<List<MBMessageInterface>> {
        // Combine the ad details with the conversation's payment and invite requests
        return Single.zip(messageSources.requestAdDetails(conversation),
                messageSources.requestPaymentRequests(conversation),
                messageSources.requestInviteRequests(conversation),
                ConversationMessageZipper<Ad, List<P2pPaymentRecord>, List<P2pTransferDetails>, List<MBMessageInterface>>(this, conversation))
    }

}
