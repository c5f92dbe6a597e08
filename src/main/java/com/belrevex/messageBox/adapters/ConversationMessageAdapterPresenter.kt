/*
 * Builds the message list shown by a ConversationView from the stream of current conversations.
 * For each emitted conversation, conversations with one flag state get canned messages and meet-me
 * processing. Every conversation then gets injected sortable messages appended and a legal
 * disclaimer unless it isGemini, and the result is sorted by sortByDate. On the main thread the
 * view first receives the conversation, then the MessageStore is loaded with the sorted list, and
 * only then is the list submitted. The store must be filled first because the view calls
 * enrichMessage for each item, and enrichMessage formats timestamps against that store. refresh
 * clears the subscription held in the CompositeDisposable.
 */
package com.belrevex.messageBox.adapters

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.CannedMessageService
import com.belrevex.messageBox.SortableMessageInjector
import com.belrevex.messageBox.adapters.viewHolders.MeetMeMessageViewModel
import com.belrevex.messageBox.disposable.DisposableHolder
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.isGemini
import com.belrevex.messageBox.extensions.observeOnMain
import com.belrevex.messageBox.extensions.subscribeOnIo
import com.belrevex.messageBox.extensions.subscribeOnNext
import com.belrevex.messageBox.meetme.MeetMeMessageProcessor
import com.belrevex.messageBox.meetme.MeetMeMapper
import com.belrevex.messageBox.models.CannedMessageList
import com.belrevex.messageBox.models.ChatMessage
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationDescriptorBuilder
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.ConversationSendingImageViewModel
import com.belrevex.messageBox.models.ConversationSystemMessageViewModel
import com.belrevex.messageBox.models.ConversationUploadingImageViewModel
import com.belrevex.messageBox.models.ConversationMessageViewModel
import com.belrevex.messageBox.models.LegalDisclaimerMessage
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.MeetMeMessage
import com.belrevex.messageBox.models.MessageStore
import com.belrevex.messageBox.models.SendingImageMessage
import com.belrevex.messageBox.models.SystemMessage
import com.belrevex.messageBox.models.UploadingImageMessage
import com.belrevex.messageBox.models.FlagState
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.utils.TimestampFormatter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

class ConversationMessageAdapterPresenter(
    private val adapter: ConversationView,
    private val cannedMessageService: CannedMessageService = MessageBox.requireInstance().messageBoxProvider.cannedMessageService,
    private val currentConversationSupplier: CurrentConversationSupplier = CurrentConversationSupplier.instance,
    private val sortableMessageInjector: SortableMessageInjector = MessageBox.requireInstance().messageBoxProvider.sortableMessageInjector,
    private val messageGroupSorter: MessageStore = MessageStore(),
    private val timestampFormatter: TimestampFormatter = TimestampFormatter(),
    private val meetMeComposer: MeetMeMessageProcessor = MeetMeMessageProcessor()
) : DisposableHolder {

    /**
     * Holds the conversation subscription; refresh clears it through clearDisposables.
     */
    override val disposable = CompositeDisposable()

    /**
     * Every stage uses switchMapSingle, so a newly emitted conversation cancels any unfinished
     * stage for the previous one and only the latest conversation reaches the view. For example,
     * if conversation B arrives while A's canned messages are loading, A's result is dropped.
     */
    fun subscribeToConversations() {
        val conversationMessages = currentConversationSupplier
            .observeCurrentConversation()
            .subscribeOnIo()
            .switchMapSingle { pairWithMessages(it) }
            .switchMapSingle { (conversation, messages) ->
                submitMessagesToSorter(conversation, messages).map { conversation to it }
            }
            .switchMapSingle { (conversation, messages) ->
                legalDisclaimerOrEmpty(conversation).map { conversation to (messages + it) }.toSingle(conversation to messages)
            }
            .map { (conversation, messages) -> conversation to sortMessages(messages) }
        // Results are delivered through observeOnMain, where the adapter's ListAdapter methods are
        // called.
        conversationMessages
            .observeOnMain()
            .subscribeOnNext { (conversation, messages) ->
                adapter.setConversation(conversation)
                // Must run before submitMessages: enrichMessage formats timestamps against
                // messageGroupSorter, so the store has to hold this same sorted list when the
                // items are enriched.
                groupMessages(messages)
                adapter.submitMessages(messages)
            }
            .addTo(disposable)
    }

    /**
     * The fallback is the conversation's own messages, so a failure in either the canned load or
     * the meet-me compose still shows them.
     */
    private fun pairWithMessages(conversation: Conversation): Single<Pair<Conversation, List<ChatMessage>>> {
        // Observable.just emits once, so firstOrError yields that single processed list. Canned
        // messages are appended as one item before meet-me processing sees the list.
        if (conversation.flagState == FlagState.ConversationType) {
            // Conversations nobody flagged are shown with canned messages; on failure they fall back to their own messages
            return Observable.just(conversation.messages)
                .switchMapSingle { messages -> loadCannedMessages(conversation).map { messages + it } }
                .switchMapSingle { messages -> meetMeComposer.processMessages(messages) }
                .map { conversation to it }
                .firstOrError()
                .onErrorReturnItem(conversation to conversation.messages)
        } else {
            // Any other flag state skips both canned loading and meet-me processing.
            return Single.just(conversation to conversation.messages)
        }
    }

    /**
     * Called from the adapter's onDetach; a later attach subscribes again.
     */
    fun refresh() {
        clearDisposables()
    }

    /**
     * Wraps the whole canned set in one CannedMessageList, so the set becomes a single row that
     * the adapter types as TYPE_CANNED_MESSAGES.
     */
    private fun loadCannedMessages(conversation: Conversation): Single<ChatMessage> {
        return cannedMessageService.getCannedMessages(conversation)
            .map { cannedMessages -> CannedMessageList(cannedMessages) }
    }

    /**
     * An empty Maybe makes the caller's toSingle emit the messages unchanged, so Gemini
     * conversations get no disclaimer row.
     */
    private fun legalDisclaimerOrEmpty(
        conversation: Conversation
    ): Maybe<ChatMessage> {
        return if (!conversation.isGemini()) Maybe.just(LegalDisclaimerMessage()) else Maybe.empty()
    }

    private fun submitMessagesToSorter(
        conversation: Conversation,
        messages: List<ChatMessage>
    ): Single<List<ChatMessage>> {
        // The injector is keyed by the conversation's identifier and ad. Only results that are
        // ChatMessage instances are kept, and they are appended after the existing messages; their
        // final position comes from sortMessages.
        val descriptorBuilder = ConversationDescriptorBuilder()
        descriptorBuilder.setConversationId(conversation.identifier)
        descriptorBuilder.setConversationAd(conversation.ad)
        val descriptor = descriptorBuilder.build()

        return sortableMessageInjector.injectMessages(descriptor).map { messages + it.filterIsInstance<ChatMessage>() }
    }

    /**
     * sortedBy is stable, so items with equal sortByDate keep the order built by the earlier
     * stages; for example, a disclaimer dated the same as an injected message stays after it.
     */
    private fun sortMessages(messages: List<ChatMessage>) = messages.sortedBy { it.sortByDate }

    private fun groupMessages(messages: List<ChatMessage>) {
        messageGroupSorter.setMessages(messages)
    }

    /**
     * Called by the adapter for each item on the main thread. The first matching branch wins, and
     * any type not listed, such as a message from the injector that fits no branch, is returned
     * unchanged.
     */
    fun enrichMessage(
        message: ChatMessage,
        currentConversation: Conversation
    ): ChatMessage {
        return when (message) {
            is SendingImageMessage -> wrapEmailMessage(message)
            is UploadingImageMessage -> wrapImageMessage(message)
            is MeetMeMessage -> toMeetMeItem(message, currentConversation.identifier)
            is ConversationMessage -> toMessageItem(message, currentConversation)
            is SystemMessage -> toSystemMessageItem(message)
            else -> message
        }
    }

    /**
     * Both image wrappers carry the current user's image URL, and the adapter types both as
     * TYPE_SENDER_IMAGE.
     */
    private fun wrapImageMessage(message: UploadingImageMessage): ChatMessage {
        return ConversationUploadingImageViewModel(message, MessageBox.requireInstance().currentUser.imageUrl)
    }

    private fun wrapEmailMessage(message: SendingImageMessage): ChatMessage {
        return ConversationSendingImageViewModel(message, MessageBox.requireInstance().currentUser.imageUrl)
    }

    private fun toMessageItem(
        baseMessage: ConversationMessage,
        conversation: Conversation
    ) = ConversationMessageViewModel(
        conversation.identifier,
        baseMessage,
        resolveSender(baseMessage, conversation),
        timestampFormatter.formatMessageTimestamp(baseMessage, messageGroupSorter)
    )

    /**
     * Messages whose sender is ME map to the current MessageBox user and all others to the
     * conversation's counterParty. The adapter later checks this user's isSeller or
     * isPotentialBuyer to choose a sender or a receiver layout.
     */
    private fun resolveSender(message: ConversationMessage, conversation: Conversation): ConversationUser {
        return if (message.sender == MessageSender.ME) {
            MessageBox.requireInstance().currentUser
        } else {
            conversation.counterParty
        }
    }

    /**
     * The parsed pair is passed to the view model with its second element before its first.
     * MeetMeMapper.instance supplies both the parse and the status.
     */
    private fun toMeetMeItem(message: MeetMeMessage, conversationId: String): MeetMeMessageViewModel {
        val pair = MeetMeMapper.instance.parseMessage(message.request)
        return MeetMeMessageViewModel(conversationId,
            pair.second,
            pair.first,
            MeetMeMapper.instance.getStatus(message),
            message)
    }

    /**
     * As in toMessageItem, the timestamp depends on the list that groupMessages last stored.
     */
    private fun toSystemMessageItem(message: SystemMessage): ChatMessage {
        return ConversationSystemMessageViewModel(
            message,
            timestampFormatter.formatMessageTimestamp(message, messageGroupSorter)
        )
    }
}
