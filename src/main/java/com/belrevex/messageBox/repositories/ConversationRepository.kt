/*
 * Keeps an in-memory list of conversations in a BehaviorSubject and publishes it, with loading
 * state, errors, list size and data source, as RxJava observables. Refresh requests pass through a
 * throttled subject into the conversation service, and each loaded list is merged with the
 * messages already held in memory. Single-conversation requests go through a descriptor subject
 * that either replaces one conversation or inserts a pending placeholder. Each rebuild of a single
 * conversation combines locally pending, loaded, failed and re-sent messages, and counterparty
 * messages loaded in the sent state are reported as delivered. Most writes to the list hold the
 * shared memoryLock, and dates recorded through register decide which pending messages are
 * re-added.
 */
package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.analytics.AnalyticsReceiver
import com.belrevex.messageBox.extensions.filterConversations
import com.belrevex.messageBox.extensions.isPendingMessage
import com.belrevex.messageBox.extensions.ignore
import com.belrevex.messageBox.extensions.subscribeAndIgnore
import com.belrevex.messageBox.extensions.subscribeTo
import com.belrevex.messageBox.models.ChatMessage
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationBuilder
import com.belrevex.messageBox.models.ConversationDelivery
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationDescriptorBuilder
import com.belrevex.messageBox.models.ConversationListDelivery
import com.belrevex.messageBox.models.ConversationListRequestBuilder
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.ConversationStatus
import com.belrevex.messageBox.models.DataSource
import com.belrevex.messageBox.models.ErrorEvent
import com.belrevex.messageBox.models.ErrorWhile
import com.belrevex.messageBox.models.ImageMessage
import com.belrevex.messageBox.models.MessageDescriptorBuilder
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.SortableMessage
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.models.UploadingImageMessage
import com.belrevex.messageBox.models.createErrorEvent
import com.belrevex.messageBox.repositories.failedMessages.FailedMessageRepository
import com.belrevex.messageBox.repositories.failedMessages.FailedMessageRepositoryFactory

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Identifier given to the placeholder conversation. Descriptors carrying it are never sent to the
 * service, and buildConversationList removes any conversation with it before adding the next one.
 */
private const val PENDING_CONVERSATION_ID = "pending_conversation"

/**
 * Repository to serve and keep all
 * conversation related information in memory
 */
open class ConversationRepository protected constructor(
    private val internalConversationService: InternalConversationService =
        DefaultInternalConversationService(MessageBox.instance.messageBoxProvider.conversationService),
    private val analyticsReceiver: AnalyticsReceiver = MessageBox.instance.messageBoxProvider.analyticsReceiver,
    private val conversationRepositoryConfig: ConversationRepositoryConfig = ConversationRepositoryConfig(),
    private val failedMessageHandler: FailedMessageRepository = FailedMessageRepositoryFactory.instance
) {

    /**
     * True while a load started with progress is running. loadConversations sets it on subscribe,
     * the init pipeline resets it to false on success or failure, and it is exposed as
     * loadingObservable.
     */
    private val refreshSubject = BehaviorSubject.createDefault(false)
    /**
     * Current in-memory list of conversations and other sortable entries. It has no value until
     * the first load or update, so readers fall back to an empty list or skip the change.
     */
    private val conversationsSubject = BehaviorSubject.create<List<SortableMessage>>()
    private val errorSubject = PublishSubject.create<ErrorEvent>()
    /**
     * -1 stands for no list; otherwise it mirrors the size of each emitted list.
     */
    internal val positionSubject = BehaviorSubject.createDefault(-1)
    private val dataSourceSubject = BehaviorSubject.createDefault(DataSource.NETWORK)
    /**
     * Refresh requests, each carrying whether the load should show progress; the init block
     * throttles them before loading.
     */
    private val loadingSubject = PublishSubject.create<Boolean>()

    /**
     * Emits the errors of this repository
     */
    val errorObservable: Observable<ErrorEvent> = errorSubject
    /**
     * Emits refreshSubject, not loadingSubject, so subscribers see the progress flag rather than
     * raw refresh requests.
     */
    val loadingObservable: Observable<Boolean> = refreshSubject
    /**
     * Emits the number of conversations held in memory
     */
    val positionObservable: Observable<Int> = positionSubject
    /**
     * Tells where the conversations were loaded from
     */
    val dataSourceObservable: Observable<DataSource> = dataSourceSubject

    /**
     * Requests for single conversations, handled by LOAD_CONVERSATION through the init block.
     */
    private val conversationDescriptorSubject = PublishSubject.create<ConversationDescriptor>()
    /**
     * Maps a message identifier to its sort date. register and registerMessage fill it, and
     * buildNewMessages reads it and then rebuilds it.
     */
    private val messageTimestamps = mutableMapOf<String, Date>()

    init {
        // throttleLatest passes at most one request per refreshThrottleSeconds window and keeps
        // the latest one dropped meanwhile, so a burst of refreshConversations calls causes a
        // single follow-up load. Each accepted request starts its own subscription, and its result
        // replaces the whole list.
        loadingSubject.throttleLatest(
            conversationRepositoryConfig.refreshThrottleSeconds,
            TimeUnit.SECONDS
        ).subscribe { withProgress ->
            loadConversations(withProgress)
                .subscribe(
                    { delivery ->
                        synchronized(memoryLock) {
                            // The merge reads the current list, so it and the emission sit under
                            // memoryLock to keep a concurrent message update from being lost.
                            conversationsSubject.onNext(mergeConversations(delivery.conversationsList))
                        }
                        dataSourceSubject.onNext(delivery.source)
                        refreshSubject.onNext(false)
                    },
                    {
                        refreshSubject.onNext(false)
                        errorSubject.onNext(createErrorEvent(it, ErrorWhile.LOADING_CONVERSATIONS))
                    }
                )
        }.ignore()

        // The placeholder id is filtered out because the service has no conversation for it. The
        // disposable of each single load is dropped.
        conversationDescriptorSubject
            .filter { it.conversationId != PENDING_CONVERSATION_ID }
            .subscribeTo { LOAD_CONVERSATION(it).subscribeAndIgnore() }

        // Keeps positionSubject in step with the list, so an empty list emits 0.
        conversationsSubject.subscribe {
            positionSubject.onNext(it.size)
        }.ignore()
    }

    /**
     * The Maybe has three outcomes: a delivery replaces the conversation in memory, an error goes
     * to errorObservable, and an empty result inserts the pending placeholder.
     */
    private fun LOAD_CONVERSATION(descriptor: ConversationDescriptor): Maybe<ConversationDelivery> =
        internalConversationService.loadConversation(descriptor)
            .doOnSuccess { updateConversation(descriptor, it.conversation) }
            .doOnError { emitError(it) }
            .doOnComplete { onLoadConversationComplete(descriptor) }

    /**
     * doOnSubscribe sets refreshSubject to the progress flag only once the load is subscribed, so
     * a load without progress emits false. The service call runs on the io scheduler.
     */
    private fun loadConversations(withProgress: Boolean): Single<ConversationListDelivery> {
        val request = ConversationListRequestBuilder().apply {
            withProgress(withProgress)
        }.build()
        return internalConversationService.loadConversations(request)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { refreshSubject.onNext(withProgress) }
    }

    /**
     * No conversation was loaded for the descriptor: show a pending one instead
     */
    private fun onLoadConversationComplete(descriptor: ConversationDescriptor) {
        // The placeholder takes the descriptor's ad and counterparty. buildConversationList still
        // keeps any local pending messages found under the descriptor's id.
        val conversation = createPendingConversation(descriptor)
        synchronized(memoryLock) {
            conversationsSubject.onNext(buildConversationList(descriptor, conversation))
        }
        // Makes the placeholder id the current conversation id in CurrentConversationSupplier.
        CurrentConversationSupplier.instance.setConversationId(conversation.identifier)
    }

    private fun createPendingConversation(descriptor: ConversationDescriptor): Conversation =
        ConversationBuilder().apply {
            identifier(PENDING_CONVERSATION_ID)
            ad(descriptor.conversationAd)
            counterParty(descriptor.conversationAd.counterParty)
            status(ConversationStatus.Pending)
        }.build()

    /**
     * Rebuilds the conversation from the descriptor and the loaded data, then emits the new list.
     * The conversation ends up last in the stored list, and getConversationsObservable re-sorts it
     * by date.
     */
    fun updateConversation(descriptor: ConversationDescriptor, conversation: Conversation) {
        synchronized(memoryLock) {
            val list = buildConversationList(descriptor, conversation)
            conversationsSubject.onNext(list)
        }
    }

    private fun emitError(e: Throwable) {
        errorSubject.onNext(createErrorEvent(e, ErrorWhile.LOADING_CONVERSATION_DETAILS))
    }

    /**
     * Runs without memoryLock. The empty list first makes positionSubject emit 0 through the init
     * subscription, so -1 must be pushed after it to remain the final value.
     */
    fun clear() {
        conversationsSubject.onNext(emptyList())
        positionSubject.onNext(-1)
        refreshSubject.onNext(false)
    }

    fun refreshConversations(forceRefresh: Boolean = true) {
        // A load already running with progress keeps progress on the next one; otherwise
        // forceRefresh decides. Example: refreshConversations(false) while refreshSubject is true
        // still requests a load with progress.
        loadingSubject.onNext(refreshSubject.value == true || forceRefresh)
    }

    /**
     * Removes the first element equal to the given conversation. Nothing happens before the list
     * has a value.
     */
    private fun removeConversation(conversation: Conversation) {
        synchronized(memoryLock) {
            conversationsSubject.value?.let { oldConversations ->
                val mutableList = oldConversations.toMutableList()
                mutableList.remove(conversation)
                conversationsSubject.onNext(mutableList)
            }
        }
    }

    /**
     * Appends at the end of the list. It is used only to restore a conversation whose deletion
     * failed.
     */
    private fun addConversation(conversation: SortableMessage) {
        synchronized(memoryLock) {
            conversationsSubject.value?.let {
                val mutableList = it.toMutableList()
                mutableList.add(conversation)
                conversationsSubject.onNext(mutableList)
            }
        }
    }

    /**
     * Reports the conversation, then gives it as the service has it afterwards (flagged).
     */
    fun flagConversation(conversation: Conversation): Single<Conversation> {
        // Descriptor for reloading the same conversation after it is flagged.
        val descriptor = ConversationDescriptorBuilder().apply {
            conversationId = conversation.identifier
            conversationAd = conversation.ad
        }.build()
        // The reload runs only after the flag call completes. If the reload returns no
        // conversation, the Single emits the conversation that was passed in, and errors from
        // either call reach the subscriber.
        return internalConversationService.flagConversation(conversation.identifier)
            .andThen(internalConversationService.loadConversation(descriptor).map { it.conversation })
            .doOnSuccess { updateConversation(descriptor, it) }
            .toSingle(conversation)
    }

    /**
     * Subscribes at once and returns the disposable. A failure only reports
     * MARKING_CONVERSATION_AS_READ to analytics; the list is not changed.
     */
    fun markConversationAsRead(conversationId: String): Disposable {
        return internalConversationService.markConversationAsRead(conversationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { },
                {
                    analyticsReceiver.onError(ErrorWhile.MARKING_CONVERSATION_AS_READ)
                })
    }

    /**
     * Ids collected during the lookup, so analytics can be told after all deletions finish.
     */
    fun deleteConversationsForConversationIds(conversationIdsList: List<String>): Completable {
        val conversationIdsOfDeletedConversation: MutableList<String> = mutableListOf()
        // Nothing runs until subscription. Then the ids are looked up, unknown ones are skipped
        // and the found conversations leave memory at once; only after deleteDelaySeconds do the
        // service deletions start together through flatMapCompletable. A failing deletion fails
        // the Completable and skips the analytics, and removed conversations are not put back.
        return Observable.just(conversationIdsList)
            .map { ids ->
                ids.mapNotNull { lookupConversation(it) }
                    .onEach { conversationIdsOfDeletedConversation.add(it.identifier) }
            }.doOnNext { conversations ->
                conversations.forEach { removeConversation(it) }
            }.delay(
                conversationRepositoryConfig.deleteDelaySeconds,
                TimeUnit.SECONDS
            )
            .flatMapIterable { list -> list }
            .flatMapCompletable { conversation ->
                internalConversationService.deleteConversation(conversation.identifier)
            }
            .doOnComplete {
                // Reached only when every deletion has completed.
                conversationIdsOfDeletedConversation.forEach { analyticsReceiver.onConversationDeleted(it) }
            }
    }

    fun removeConversationFor(conversationId: String): Completable {
        // The lookup and in-memory removal happen when this method is called, before anyone
        // subscribes; the service call runs on subscription.
        val conversation = lookupConversation(conversationId)
        return if (conversation != null) {
            removeConversation(conversation)
            internalConversationService.deleteConversation(conversationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    analyticsReceiver.onConversationDeleted(conversation.identifier)
                }
                .doOnError {
                    // put the conversation back when the deletion failed
                    addConversation(conversation)
                    // The conversation was re-added just before this, and the error still reaches
                    // the subscriber.
                    analyticsReceiver.onError(ErrorWhile.DELETING_CONVERSATION)
                }
        } else {
            // Unknown id: there is nothing to delete, so the call succeeds without contacting the
            // service.
            Completable.complete()
        }
    }

    fun getConversationsObservable(): Observable<List<SortableMessage>> {
        val list = (conversationsSubject.value ?: emptyList())
        // Triggers a load on every call: with progress when no conversations are held, otherwise
        // in the background unless a load with progress is already running.
        refreshConversations(list.isEmpty())
        // Each emitted list is sorted newest first by sortByDate; the stored list itself stays
        // unsorted.
        return conversationsSubject.map { conversations ->
            conversations.sortedByDescending {
                it.sortByDate
            }
        }
    }

    /**
     * Observable of the conversation matching the descriptor
     */
    fun getConversationDescriptorObservable(conversationDescriptor: ConversationDescriptor): Observable<Conversation> {
        // A non-blank id matches by conversation id; otherwise every conversation with the
        // descriptor's ad identifier matches. The observable is built first, and the descriptor
        // load is requested afterwards.
        return if (conversationDescriptor.conversationId.isNotBlank()) {
            val id = conversationDescriptor.conversationId
            // Flattening emits each matching conversation every time the list changes, so
            // subscribers get repeats as well as updates.
            conversationsSubject.flatMapIterable { list -> list }
                .filter {
                    it is Conversation && id == it.identifier
                }
                .map { it as Conversation }
        } else {
            val ad = conversationDescriptor.conversationAd
            conversationsSubject.flatMapIterable { list -> list }
                .filter {
                    it is Conversation
                            && ad.identifier == it.ad.identifier
                }
                .map { it as Conversation }
        }.also { loadConversationDescriptor(conversationDescriptor) }
    }

    /**
     * Calls the service's removeConversation and drops the conversation from memory only after
     * that completes. It looks the conversation up again at that point, since the list may have
     * changed.
     */
    fun deleteConversationFor(conversationId: String): Completable {
        return if (lookupConversation(conversationId) != null) {
            internalConversationService.removeConversation(conversationId)
                .doOnComplete {
                    lookupConversation(conversationId)?.let { removeConversation(it) }
                }
        } else {
            Completable.complete()
        }
    }

    /**
     * Descriptors with the placeholder id are ignored by the init filter.
     */
    fun loadConversationDescriptor(conversationDescriptor: ConversationDescriptor) {
        conversationDescriptorSubject.onNext(conversationDescriptor)
    }

    /**
     * The predicate already guarantees the type; the final let only narrows the result from
     * SortableMessage to Conversation.
     */
    private fun lookupConversation(conversationId: String): Conversation? {
        return conversationsSubject.value
            ?.firstOrNull { it is Conversation && it.identifier == conversationId }
            .let {
                if (it is Conversation) it else null
            }
    }

    /**
     * The updated conversation moves to the end of the list. The list is re-emitted even when no
     * conversation has the id.
     */
    fun addMessageInConversation(conversationId: String, message: ChatMessage) {
        synchronized(memoryLock) {
            conversationsSubject.value?.let { oldConversations ->
                val mutableList = oldConversations.toMutableList()
                val conversation = mutableList.filterConversations()
                    .firstOrNull { it.identifier == conversationId }
                if (conversation != null) {
                    val messages = conversation.messages.toMutableList()
                    // A counterparty message still in SENT state is stored as DELIVERED and
                    // reported to the service.
                    messages.add(resolveMessageChain(message, conversationId))
                    mutableList.remove(conversation)
                    mutableList.add(conversation.copy(messages = messages))
                }
                conversationsSubject.onNext(mutableList)
            }
        }
    }

    /**
     * oldMessage is removed by equality and newMessage is appended at the end; if oldMessage is
     * not found, newMessage is still added.
     */
    fun replaceMessage(conversationId: String, oldMessage: ChatMessage, newMessage: ChatMessage) {
        synchronized(memoryLock) {
            conversationsSubject.value?.let { oldConversations ->
                val mutableList = oldConversations.toMutableList()
                val conversation = mutableList.filterConversations()
                    .firstOrNull { it.identifier == conversationId }
                if (conversation != null) {
                    val messages = conversation.messages.toMutableList()
                    messages.remove(oldMessage)
                    messages.add(newMessage)
                    mutableList.remove(conversation)
                    mutableList.add(conversation.copy(messages = messages))
                }
                conversationsSubject.onNext(mutableList)
            }
        }
    }

    /**
     * Throws ClassCastException for messages that are not ConversationMessage. The descriptor
     * built from the message goes to the service's markMessageAsRead, the in-memory list is not
     * touched, and failures only go to analytics.
     */
    fun sendMessage(conversationId: String, message: ChatMessage): Disposable {
        (message as ConversationMessage).let {
            val messageDescriptor = MessageDescriptorBuilder()
                .setMessageId(it.identifier)
                .setMessageText(it.text)
                .setConversationId(conversationId)
                .build()

            return internalConversationService.markMessageAsRead(messageDescriptor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { },
                    {
                        analyticsReceiver.onError(ErrorWhile.MARKING_MESSAGE_AS_READ)
                    }
                )
        }
    }

    /**
     * Example: a counterparty message with state SENT is reported through markMessageAsDelivered
     * and comes back as a copy with DELIVERED, while own messages and other states come back
     * unchanged. The delivery call's disposable is dropped, so the copy is returned whether or not
     * the service call succeeds.
     */
    private fun resolveMessageChain(message: ChatMessage, conversationId: String): ChatMessage {
        if (message is ConversationMessage && message.sender == MessageSender.COUNTER_PARTY && message.state == State.SENT) {
            markMessageAsDelivered(conversationId, message)
            return message.copy(state = State.DELIVERED)
        }
        return message
    }

    /**
     * Callers check the type before calling; the cast would throw for any other message.
     */
    private fun markMessageAsDelivered(conversationId: String, message: ChatMessage): Disposable {
        val conversationMessage = message as ConversationMessage
        val messageDescriptor = MessageDescriptorBuilder()
            .setMessageId(conversationMessage.identifier)
            .setMessageText(conversationMessage.text)
            .setConversationId(conversationId)
            .build()
        return internalConversationService.markMessageAsDelivered(messageDescriptor)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { },
                {
                    analyticsReceiver.onError(ErrorWhile.MARKING_MESSAGE_AS_DELIVERED)
                }
            )
    }

    /**
     * Reads the current list, so callers hold memoryLock while calling it and emitting its result.
     */
    private fun buildConversationList(
        conversationDescriptor: ConversationDescriptor,
        conversation: Conversation
    ): List<SortableMessage> {
        val currentList = conversationsSubject.value ?: emptyList()
        val conversationId = conversationDescriptor.conversationId
        val mutableList = currentList.toMutableList()
        // remove the current pending conversation.
        mutableList.removeAll { sortable -> (sortable as? Conversation)?.identifier == PENDING_CONVERSATION_ID }

        // The local copy is found by the descriptor's id, while failed messages below are loaded
        // by the loaded conversation's id.
        val localConversation = mutableList.filterConversations()
            .firstOrNull { it.identifier == conversationId }

        if (localConversation != null)
            mutableList.remove(localConversation)

        // Only locally pending and uploading messages survive from the local copy; everything else
        // comes from the loaded conversation.
        val messages = visibleMessages(localConversation)
        val resolvedMessages = resolveMessages(conversation)
        // Blocks the calling thread until the failed-message store answers, while the caller holds
        // memoryLock.
        val failedMessages = loadFailedMessages(conversation.identifier)

        val pendingMessages = buildPendingMessages(
            localConversation,
            conversation
        )

        // The order is local pending, then loaded, then failed, then re-sent pending messages not
        // already among the local pending. Example: visible [p1] and pending [p1, p2] give [p1] +
        // loaded + failed + [p2].
        val newConversation = conversation.copy(
            messages = messages + resolvedMessages + failedMessages + (pendingMessages - messages.toSet())
        )

        mutableList.add(newConversation)
        return mutableList
    }

    /**
     * Keeps the messages known in memory when they already contain the loaded ones
     */
    private fun mergeConversations(conversations: List<SortableMessage>): List<SortableMessage> =
        conversations.map { sortable ->
            if (sortable is Conversation) {
                // In-memory messages for the same conversation id, or empty when that conversation
                // is not held.
                var messages = conversationsSubject.value
                    ?.filterConversations()
                    ?.firstOrNull { it.identifier == sortable.identifier }
                    ?.messages ?: emptyList()
                // Memory wins only when it already holds every loaded message. Example: memory [a,
                // b, c] with loaded [a, b] keeps [a, b, c], while loaded [a, b, d] replaces it
                // with the resolved [a, b, d] and drops c.
                if (!messages.containsAll(sortable.messages)) {
                    messages = resolveMessages(sortable)
                }
                sortable.copy(messages = messages)
            } else {
                sortable
            }
        }

    private fun buildPendingMessages(
        localConversation: Conversation?,
        conversation: Conversation
    ): List<ChatMessage> {
        // Empty when there is no local copy or the loaded conversation has no ConversationMessage.
        // Otherwise the first loaded ConversationMessage gives the cut-off date for
        // buildNewMessages.
        val pendingMessages = (localConversation?.let { local ->
            firstConversationMessage(conversation)?.let { firstMessage ->
                return@let buildNewMessages(
                    firstMessage,
                    local
                )
            }
        } ?: emptyList())
        return pendingMessages
    }

    /**
     * For an ImageMessage, the pending state is read from its wrapped message.
     */
    private fun visibleMessages(localConversation: Conversation?): List<ChatMessage> =
        localConversation?.messages?.filter {
            it is UploadingImageMessage
                    || (it is ImageMessage && it.message.state == State.PENDING)
                    || (it is ConversationMessage && it.state == State.PENDING)
        } ?: emptyList()

    /**
     * Resolving sends a delivery report for each counterparty message in SENT state, so resolving
     * the same loaded messages again reports them again.
     */
    private fun resolveMessages(conversation: Conversation): List<ChatMessage> = conversation.messages.map {
        resolveMessageChain(
            it,
            conversation.identifier
        )
    }

    private fun loadFailedMessages(conversationIdentifier: String): List<ChatMessage> =
        failedMessageHandler.load(conversationIdentifier).blockingGet()

    /**
     * Only ConversationMessage entries count; image and other messages before the first one are
     * skipped.
     */
    private fun firstConversationMessage(conversation: Conversation): ChatMessage? {
        return conversation.messages.asSequence()
            .filterIsInstance<ConversationMessage>()
            .firstOrNull()
    }

    /**
     * Messages registered at or after the first one, in date order; the first of them is skipped
     */
    private fun buildNewMessages(
        firstPending: ChatMessage,
        local: Conversation
    ): List<ChatMessage> {
        val newMessages = mutableListOf<ChatMessage>()
        // The ids are read before the timestamps are cleared. After the loop, the map holds only
        // the ids that were found pending locally.
        val ids = findFirstPendingIds(firstPending)
        messageTimestamps.clear()
        ids.forEachIndexed { index, id ->
            // Only messages still pending locally; one the server confirmed meanwhile is not repeated.
            val message = findMessageById(id, local) ?: return@forEachIndexed
            registerMessage(message)
            // Example: timestamps {m1: 10, m2: 12, m3: 15} and a first message dated 12 give ids
            // [m2, m3]. m2 is re-registered but not added since its index is 0, and m3 is added if
            // still pending locally, giving [m3]. The skip uses the position in ids, so the first
            // id is dropped even when it was not found locally.
            if (index > 0)
                newMessages.add(message)
        }
        return newMessages
    }

    /**
     * Other message types are not recorded, so they never appear in buildNewMessages.
     */
    private fun registerMessage(message: ChatMessage) {
        if (message is ConversationMessage) {
            register(message)
        } else if (message is ImageMessage) {
            register(message.message)
        }
    }

    /**
     * Entries dated at or after the given message, oldest first. Equal dates count, so a message
     * registered with the cut-off date itself is included.
     */
    private fun findFirstPendingIds(previousMessage: ChatMessage): List<String> {
        return messageTimestamps.entries.asSequence()
            .filter { it.value >= previousMessage.sortByDate }
            .sortedBy { it.value }
            .map { it.key }
            .toList()
    }

    /**
     * First local message that is pending and carries the id, either directly or inside an
     * ImageMessage.
     */
    private fun findMessageById(id: String, conversation: Conversation): ChatMessage? {
        return conversation.messages.firstOrNull {
            it.isPendingMessage() && hasIdentifier(id, it)
        }
    }

    /**
     * && binds tighter than ||, so each message type is checked against its own identifier.
     */
    private fun hasIdentifier(id: String, message: ChatMessage): Boolean =
        message is ConversationMessage && message.identifier == id
                || message is ImageMessage && message.message.identifier == id

    /**
     * Public entry for recording a message's sort date; a repeated identifier overwrites the
     * earlier date.
     */
    fun register(message: ConversationMessage) {
        messageTimestamps[message.identifier] = message.sortByDate
    }

    /**
     * Holds the single shared repository built with the default dependencies.
     */
    private object Holder {
        val instance: ConversationRepository = ConversationRepository()
    }

    companion object {
        /**
         * Lazy in the default synchronized mode, and Holder itself is initialised only on first
         * access.
         */
        val instance: ConversationRepository by lazy {
            Holder.instance
        }

        /**
         * Declared in the companion, so one lock is shared by every instance, including ones built
         * by subclasses through the protected constructor.
         */
        val memoryLock: Any by lazy {
            Any()
        }
    }
}
