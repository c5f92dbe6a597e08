package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.messageBox.conversations.ConversationManager as ConversationRepository
import com.ebay.app.messageBox.conversations.ConversationStore
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.ConversationList
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.MessageDescriptor
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Wraps repository operations as Rx types; fetch-by-id requests go through the shared cache below.
 */
class ConversationReactiveApi(private val conversationRepository: ConversationStore = ConversationRepository.getInstance()) {

    /**
     * Resolves a conversation from the given MessageDescriptor, either by resolving the associated conversation (single,
     * asynchronously) or worst case by going down to the ad by ad id or worst case we get an error indicating that we don't have
     * enough information to resolve a conversation
     * @param messageDescriptor The descriptor to use to fetch the conversation
     * @return A maybe that will asynchronously resolve the given conversation, if we can.
     */
    fun findConversationByMessage(messageDescriptor: MessageDescriptor): Maybe<Conversation> =
            if (messageDescriptor.conversationId.isNotBlank() && messageDescriptor.conversationId != "pending_conversation") {
                // Reached only with a non-blank id other than "pending_conversation"; that value
                // counts as no id and falls through to the ad id.
                MessageDescriptorObservable(messageDescriptor)
            } else if (messageDescriptor.adId.isNotBlank()) {
                AdDetailsStore().getAdDetails(messageDescriptor.adId).flatMapMaybe(AdToConversationMapper<Ad, AdConversationObservable>(messageDescriptor))
            } else {
                // With neither id usable the Maybe errors instead of completing empty.
                Maybe.error<Conversation>(IllegalArgumentException("You must provide a valid conversationId or adId to send a message!"))
            }

    /**
     * Get a conversation by id. A conversation found in the SDK's working set is returned as it is when its messages
     * are populated or it was created locally; otherwise the conversation is fetched by id, sharing one request per id
     * while that request is running.
     * @param conversationId The id of the conversation
     * @return A single representing the conversation
     */
    fun getConversationById(conversationId: String) = findConversationById(conversationId)
            .switchIfEmpty(Single.defer(ConversationCallable(conversationId)))
            .flatMap(ConversationRefresher)

    /**
     * Retrieves the conversation list.
     * @param includeMessages Notes whether to include messages or not while fetching the conversation list
     * @return A single that will resolve to the conversation list.
     */
    fun getConversationList(includeMessages: Boolean): Single<ConversationList> = ConversationListSingle(includeMessages)

    /**
     * Subscribing deletes the conversation through ConversationCompletable.
     */
    fun updateConversation(conversationId: String): Completable = ConversationCompletable(conversationId)

    fun flagConversation(conversationId: String): Completable {
        // 300 ms when debug mode is on, otherwise 0, passed as milliseconds below.
        val flagDelay = if (AppSettings.getInstance().isDebugEnabled) 300L else 0L

        return FlagConversationCompletable(conversationId)
                .delay(flagDelay, TimeUnit.MILLISECONDS)
    }

    /**
     * Reads the repository's working set when called, not when subscribed. A miss gives an empty
     * Maybe.
     */
    private fun findConversationById(conversationId: String): Maybe<Conversation> {
        val conversation = conversationRepository.getConversation(conversationId)
        return if (conversation != null) {
            Maybe.just(conversation)
        } else {
            Maybe.empty()
        }
    }

    fun findConversationByAd(ad: ConversationAd) : Maybe<Conversation> {
        // The lookup needs both the ad id and the counterparty id. A miss gives an empty Maybe and
        // nothing is fetched.
        val conversation = conversationRepository.getConversationForAdAndCounterParty(ad.id, ad.counterParty.id)

        return if (conversation != null) {
            Maybe.just(conversation)
        } else {
            Maybe.empty()
        }
    }

    companion object {
        /**
         * Shared by all instances and by ConversationCallable and ConversationRefresher, so
         * concurrent fetches of one id make one request.
         */
        val cache = ReplayCache<String, Conversation>(ConversationDetailsGenerator)
    }

}
