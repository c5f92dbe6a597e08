/*
 * Drives the conversation screen from the current conversation stream. Each emitted conversation
 * becomes a ConversationFragmentViewState, which is pushed through a BehaviorSubject and applied
 * to the view on the UI thread. Flag requests enter through a PublishSubject, are resolved against
 * the supplier's current conversation and sent to the repository. A second BehaviorSubject starts
 * at -1 and holds the highest counter-party message count seen so far; any real value marks the
 * conversation as read. Nothing flows until bind is called, and unbind disposes every subscription
 * collected in the shared CompositeDisposable.
 */
package com.belrevex.messageBox.fragments.conversation

import android.net.Uri
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxConfig
import com.belrevex.messageBox.analytics.AnalyticsReceiver
import com.belrevex.messageBox.disposable.DisposableHolder
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.applySchedulers
import com.belrevex.messageBox.extensions.countCounterPartyMessages
import com.belrevex.messageBox.extensions.hasMessagesFromCounterParty
import com.belrevex.messageBox.extensions.ignoreDisposable
import com.belrevex.messageBox.extensions.neverError
import com.belrevex.messageBox.extensions.observeOnUi
import com.belrevex.messageBox.extensions.subscribeOnIo
import com.belrevex.messageBox.extensions.subscribeOnNext
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationState
import com.belrevex.messageBox.models.FlagState
import com.belrevex.messageBox.repositories.ConversationRepository
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.repositories.MessageCreator
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * [ConversationFragment] presenter
 *
 * Handles business logic regarding the current conversation
 *
 * @property view [ConversationView] MVP view
 */
class ConversationPresenter(
    private val view: ConversationView,
    private val messageBoxConfig: MessageBoxConfig =
        MessageBox.instance.messageBoxProvider.config,
    private val currentConversationSupplier: CurrentConversationSupplier = CurrentConversationSupplier.instance,
    private val conversationRepository: ConversationRepository = ConversationRepository.instance,
    private val analyticsReceiver: AnalyticsReceiver = MessageBox.instance.messageBoxProvider.analyticsReceiver,
    private val messageCreator: MessageCreator = MessageCreator.instance,
    private val messageBox: MessageBox = MessageBox.instance
) : DisposableHolder {

    /**
     * Collects every subscription made in bind; unbind hands them to disposeAll.
     */
    override val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * Lazy, so the supplier's stream is first requested when bind subscribes to it.
     */
    private val currentConversation: Observable<Conversation> by lazy {
        currentConversationSupplier.observeCurrentConversation()
    }

    /**
     * Created empty, so the UI subscriber applies nothing until the first conversation is mapped;
     * after that it replays the latest state to any new subscriber.
     */
    private val viewStateSubject =
        BehaviorSubject.create<ConversationFragmentViewState>()

    /**
     * Emits one Unit per flag request; being a PublishSubject, it drops requests made before bind
     * subscribes.
     */
    private val conversationFlag = PublishSubject.create<Unit>()

    /**
     * Highest counter-party message count seen; -1 means no conversation with messages has arrived
     * yet, and updateFlagPosition only ever raises it.
     */
    private val selectedPositionSubject = BehaviorSubject.createDefault<Int>(-1)
    private val selectedPositions: Observable<Int> = selectedPositionSubject

    /**
     * Calls finish right after subscribing, not after the removal completes; both the success and
     * the error of the request are discarded.
     */
    fun deleteConversation() {
        conversationRepository.removeConversationFor(currentConversationSupplier.currentConversation.identifier)
            .subscribe({}, {})
            .ignoreDisposable()
        view.finish()
    }

    /**
     * Only queues a request; the repository call happens in the conversationFlag chain set up by
     * bind.
     */
    fun flagConversation() {
        conversationFlag.onNext(Unit)
    }

    /**
     * Updates the current [ConversationFragmentViewState] and listens #selectedPositionSubject
     * to mark the current conversation as read
     */
    fun bind() {
        // Each conversation first updates the selected position and is then turned into the view
        // state published to viewStateSubject.
        currentConversation
            .subscribeOnIo()
            .doOnNext { updateFlagPosition(it) }
            .map { ConversationFragmentViewState(it.flagState, it.hasMessagesFromCounterParty()) }
            .subscribeOnNext { viewStateSubject.onNext(it) }
            .addTo(disposable)
        // Kept apart from the mapping chain so the subject caches the latest state while this
        // subscriber applies it to the view.
        viewStateSubject
            .observeOnUi()
            .subscribeOnNext { applyViewState(it) }
            .addTo(disposable)
        // Reads the current conversation at the moment of the request. switchMap drops the
        // result of an earlier flag still in flight. A failed flag request is skipped, so later
        // requests still run.
        conversationFlag
            .map { currentConversationSupplier.currentConversation }
            .subscribeOnIo()
            .switchMap { conversationRepository.flagConversation(it).toObservable().neverError() }
            .applySchedulers()
            .subscribe({ updateFlagPosition(it) }, {})
            .addTo(disposable)
        // Fires for each new highest count and once at bind with the replayed value; -1 is
        // skipped, so nothing is marked read before a conversation with messages arrives.
        selectedPositions
            .applySchedulers()
            .subscribeOnNext {
                if (it != -1) {
                    conversationRepository.markConversationAsRead(currentConversationSupplier.currentConversation.identifier)
                }
            }.addTo(disposable)
    }

    fun unbind() = disposeAll()

    /**
     * Example: with the position at 2, a conversation with 5 counter-party messages pushes 5, and
     * a later one counting 3 leaves it at 5. Conversations with no messages never change it.
     */
    private fun updateFlagPosition(conversation: Conversation) {
        if (conversation.messages.isNotEmpty()) {
            val position = conversation.countCounterPartyMessages()
            // The !! holds because the subject is created with the default -1.
            val currentSelectedPosition = selectedPositionSubject.value!!
            if (currentSelectedPosition < position) {
                selectedPositionSubject.onNext(position)
            }
        }
    }


    /**
     * An unflagged conversation clears the conversation and hides progress. Any other flag state
     * must be a FlagStateWithMessage, or the cast throws.
     */
    private fun applyViewState(state: ConversationFragmentViewState) {
        if (state.flagState is FlagState.ConversationType) {
            clearViews()
        } else {
            showFlagMessage(state.flagState as FlagState.FlagStateWithMessage)
        }

        // The empty state shows only when flagging is allowed, the conversation is unflagged and
        // it has counter-party messages; a flagged conversation always hides it.
        if (messageBoxConfig.canFlagConversation && state.flagState == FlagState.ConversationType && state.hasCounterPartyMessages) {
            view.showEmptyState()
        } else {
            view.hideEmptyState()
        }

        if (messageBoxConfig.canDeleteConversation) {
            view.showFlagButton()
        } else {
            view.hideFlagButton()
        }
    }

    /**
     * Runs for every flagged state emitted, not only when the flag changes, so these view calls
     * repeat on each conversation emission.
     */
    private fun showFlagMessage(flag: FlagState.FlagStateWithMessage) {
        view.showFlagText(flag.message)
        view.hideFlagMenu()
        view.showFlagMenu()
        view.refresh()
    }

    /**
     * Sending is left to MessageCreator; the presenter does not observe the result.
     */
    fun sendAttachment(uri: Uri, messagePrefix: String) {
        messageCreator.sendImageMessage(uri, messagePrefix)
    }

    private fun clearViews() {
        view.clearConversation()
        view.hideProgress()
    }
}
