package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.extensions.CurrentConversationToAdMapper
import com.belrevex.messageBox.extensions.CurrentConversationToConversationMapper
import com.belrevex.messageBox.extensions.IsContentStateFilter
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationAdvert
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationState
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Holds the conversation open on screen: set by its id or, before it exists, by its ad; follows
 * the repository's copy of it.
 */
class CurrentConversationSupplier internal constructor(
    repository: () -> ConversationRepository = { ConversationRepository.instance }
) {
    /** Looked up on first use: the repository itself asks for this supplier while it is being built. */
    private val repository by lazy(repository)
    private val stateSubject = BehaviorSubject.createDefault<ConversationState>(ConversationState.Empty)
    private var descriptor: ConversationDescriptor? = null
    private var conversationId: String = ""
    private var subscription: Disposable? = null

    val conversationState: ConversationState
        get() = stateSubject.value ?: ConversationState.Empty

    /**
     * The open conversation; an empty one while none has loaded.
     */
    val currentConversation: Conversation
        get() = (conversationState as? ConversationState.Content)?.conversation ?: Conversation.EMPTY

    fun getCurrentConversationId(): String = conversationId

    fun setConversationId(conversationId: String) {
        this.conversationId = conversationId
    }

    /**
     * Opens the described conversation; with no id it waits for the conversation about the ad.
     */
    fun setConversationDescriptor(conversationDescriptor: ConversationDescriptor) {
        subscription?.dispose()
        descriptor = conversationDescriptor
        conversationId = conversationDescriptor.conversationId
        stateSubject.onNext(
            if (conversationDescriptor.conversationId.isBlank())
                ConversationState.NewConversation(ConversationAdvert(conversationDescriptor.conversationAd))
            else ConversationState.Empty
        )
        subscription = repository.getConversationDescriptorObservable(conversationDescriptor)
            .subscribe({
                conversationId = it.identifier
                stateSubject.onNext(ConversationState.Content(it))
            }, { })
    }

    /**
     * Loads the open conversation again.
     */
    fun refresh() {
        descriptor?.let { repository.loadConversationDescriptor(it) }
    }

    fun observeState(): Observable<ConversationState> = stateSubject

    fun observeCurrentConversation(): Observable<Conversation> =
        stateSubject.filter(IsContentStateFilter).map(CurrentConversationToConversationMapper)

    fun currentConversation(): Observable<ConversationAd> = stateSubject.map(CurrentConversationToAdMapper)

    /**
     * The id of the open conversation, once per conversation.
     */
    fun observe(): Observable<String> = observeCurrentConversation().map { it.identifier }.distinctUntilChanged()

    companion object {
        val instance: CurrentConversationSupplier by lazy { CurrentConversationSupplier() }
    }
}
