/*
 * Produces the peer-to-peer payment messages for a conversation. getConversationMessages loads the
 * conversation; ConversationMessageSourcesMapper then zips requestAdDetails,
 * requestPaymentRequests and requestInviteRequests, and ConversationMessageZipper passes their
 * results to buildMessageList. Any failure along this path ends in an empty list rather than an
 * error.
 */
package com.ebay.app.messagebox.ui

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.MBInviteMessage
import com.ebay.app.messageBox.models.MBMessageInterface
import com.ebay.app.messageBox.models.MBPaymentMessage
import com.ebay.app.messageBoxSdk.reactiveWrappers.AdDetailsStore
import com.ebay.app.messageBoxSdk.reactiveWrappers.ConversationReactiveApi as RxConversationRepository
import com.ebay.app.p2pPayments.models.P2pPaymentRecord
import com.ebay.app.p2pPayments.models.P2pState
import com.ebay.app.p2pPayments.models.P2pTransferDetails
import com.ebay.app.p2pPayments.repositories.InviteRequestRepository
import com.ebay.app.p2pPayments.repositories.P2pInvoiceRepository
import com.ebay.app.p2pfunding.paypal.PayPalConfig
import com.belrevex.messageBox.models.ConversationDescriptor
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Each dependency defaults to a shared app instance or a new wrapper, so the no-argument
 * constructor used by DefaultMessageBoxRepository works.
 */
class P2pMessageSources(private val p2pPaymentConfig: PayPalConfig = DefaultAppConfig.getInstance().p2pPaymentConfig,
                        private val rxConversationRepository: RxConversationRepository = RxConversationRepository(),
                        private val paymentRequestRepository: P2pInvoiceRepository = P2pInvoiceRepository.getInstance(),
                        private val inviteRequestRepository: InviteRequestRepository = InviteRequestRepository.getInstance(),
                        private val rxAdDetailsRetriever: AdDetailsStore = AdDetailsStore()) {

    fun getConversationMessages(conversationDescriptor: ConversationDescriptor): Single<List<MBMessageInterface>> {
        return if (!p2pPaymentConfig.hasPaypalAccount() || conversationDescriptor.conversationId == "pending_conversation") {
            // Don't make any calls if this user isn't on the payment platform,
            // or if this is a pending conversation
            Single.just(emptyList())
        } else {
            // The fetch is subscribed on the IO scheduler. onErrorReturnItem comes last, so a
            // failure in the fetch or in any zipped request yields an empty list.
            rxConversationRepository.getConversationById(conversationDescriptor.conversationId).subscribeOn(Schedulers.io())
                    .flatMap(ConversationMessageSourcesMapper(this))
                    .onErrorReturnItem(emptyList())
        }
    }

    internal fun requestInviteRequests(conversation: Conversation): Single<List<P2pTransferDetails>> {
        return inviteRequestRepository.getInviteRequests(conversation)
    }

    internal fun requestPaymentRequests(conversation: Conversation): Single<List<P2pPaymentRecord>> {
        return paymentRequestRepository.getPaymentRequests(conversation)
    }

    internal fun buildMessageList(conversation: Conversation, adDetails: Ad,
                                  paymentRequests: List<P2pPaymentRecord>, inviteRequests: List<P2pTransferDetails>): List<MBMessageInterface> {
        // Copies the loaded ad's location onto the conversation before the messages are built;
        // with a fallback ad this simply writes back the conversation's own value.
        conversation.adLocationId = adDetails.locationId
        // A single PENDING payment request is enough to make this true; an empty list gives false.
        val pendingPaymentRequests = paymentRequests.any { it.state == P2pState.PENDING }
        return (inviteRequests.map { MBInviteMessage(it, conversation, adDetails, pendingPaymentRequests) } +
                paymentRequests.map { MBPaymentMessage(it, conversation, adDetails) })
                .map { it as MBMessageInterface }
    }

    internal fun requestAdDetails(conversation: Conversation): Single<Ad> {
        val adId = conversation.adId
        // A failed ad lookup becomes a minimal ad built from the conversation, so ad errors alone
        // do not fail the zip.
        return rxAdDetailsRetriever.getAdDetails(adId).onErrorReturn(AdFallbackMapper(conversation))
    }

}
