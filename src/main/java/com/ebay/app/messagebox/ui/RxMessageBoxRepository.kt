/*
 * Implements the SDK's ConversationService on top of the app's reactive conversation API, creating
 * a new API wrapper for each call. Lookups convert app conversations to the SDK model through the
 * mapper objects; delete, flag and update pass through as Completables.
 */
package com.ebay.app.messagebox.ui

import com.ebay.app.messageBoxSdk.reactiveWrappers.ConversationReactiveApi as RxConversationRepository
import com.belrevex.messageBox.ConversationService
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationListDescriptor
import com.belrevex.messageBox.models.Conversation as ConversationSummary
import com.belrevex.messageBox.models.Conversation as MessageBoxConversation
import com.belrevex.messageBox.models.MessageDescriptor
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

class RxMessageBoxRepository : ConversationService {
    override fun getConversation(conversationDescriptor: ConversationDescriptor): Maybe<MessageBoxConversation> {
        return with(RxConversationRepository()) {
            // A real id is fetched directly, and its Single becomes a Maybe so both branches share
            // one type. A blank id or "pending_conversation" instead searches by the descriptor's
            // conversationAd.
            if (conversationDescriptor.conversationId.isNotBlank() && conversationDescriptor.conversationId != "pending_conversation") {
                getConversationById(conversationDescriptor.conversationId).toMaybe()
            } else {
                findConversationByAd(conversationDescriptor.conversationAd)
            }
        }.flatMapSingleElement(ConversationDetailsMapper)
    }

    override fun deleteMessage(messageDescriptor: MessageDescriptor): Completable {
        return Completable.complete()
    }

    /**
     * Finds the conversation that contains the message; an empty Maybe stays empty because
     * flatMapSingleElement maps only a found conversation.
     */
    override fun getConversationForMessage(messageDescriptor: MessageDescriptor): Maybe<MessageBoxConversation> {
        return RxConversationRepository().findConversationByMessage(messageDescriptor)
                .flatMapSingleElement(ConversationDetailsMapperAlt)
    }

    override fun deleteConversation(conversationId: String): Completable {
        return RxConversationRepository().updateConversation(conversationId)
    }

    override fun flagConversation(conversationId: String): Completable {
        return RxConversationRepository().flagConversation(conversationId)
    }

    /**
     * The descriptor's query selects the list to fetch, and each fetched list is then converted to
     * SDK summaries.
     */
    override fun getConversationList(conversationListDescriptor: ConversationListDescriptor): Single<List<ConversationSummary>> {
        return RxConversationRepository().getConversationList(conversationListDescriptor.query)
                .flatMap(ConversationListMapper)
    }

    override fun markMessageRead(messageDescriptor: MessageDescriptor): Completable {
        return Completable.complete()
    }

    override fun updateConversation(conversationId: String): Completable {
        return RxConversationRepository().updateConversation(conversationId)
    }
}
