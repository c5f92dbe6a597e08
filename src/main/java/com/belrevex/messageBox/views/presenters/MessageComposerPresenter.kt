package com.belrevex.messageBox.views.presenters

import com.belrevex.messageBox.disposable.DisposableHolder
import com.belrevex.messageBox.extensions.disposeWith
import com.belrevex.messageBox.extensions.mainThread
import com.belrevex.messageBox.extensions.subscribeOnNext
import com.belrevex.messageBox.extensions.withErrorHandling
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.repositories.DefaultMessageDraftPersister
import com.belrevex.messageBox.repositories.MessageCreator
import com.belrevex.messageBox.repositories.MessageDraftPersister
import com.belrevex.messageBox.views.MessageComposerView
import io.reactivex.Maybe
import io.reactivex.disposables.CompositeDisposable

/**
 * Presenter for [MessageComposerView].
 *
 * Must be explicitly initialized by calling [bindInputs] after instantiation.
 */
class MessageComposerPresenter(
    private val view: MessageComposerView,
    private val messageCreator: MessageCreator = MessageCreator.instance,
    private val currentConversationSupplier: CurrentConversationSupplier = CurrentConversationSupplier.instance,
    private val messageDraftPersister: MessageDraftPersister = DefaultMessageDraftPersister.instanceLazy
) : DisposableHolder {

    /**
     * Collects every subscription made in bindInputs; onDestroy releases them all through
     * clearDisposables.
     */
    override val disposable = CompositeDisposable()

    /**
     * Fills the view's input text with the stored draft of the current conversation and binds
     * the view's inputs (text changes, send message button, send image button) to the presenter's
     * methods ([sendMessage], [sendImage], ...).
     */
    fun bindInputs() {
        //show the non-empty draft of the current conversation in the input field
        currentConversationSupplier.observe()
            .mainThread()
            .distinctUntilChanged()
            .switchMapMaybe(SwitchToDraftMapper(this))
            .filter(NonEmptyStringFilter)
            .withErrorHandling()
            .subscribeOnNext { view.inputText = it }
            .disposeWith(disposable)

        //enable or disable the send button depending on whether the input is blank
        view.inputTextChangeObservable
            .map(BlankStringMapper)
            .subscribeOnNext { updateSendButtonState(it) }
            .disposeWith(disposable)

        view.sendMessageButtonClicks
            .subscribeOnNext { sendMessage() }
            .disposeWith(disposable)

        view.sendImageButtonClicks
            .subscribeOnNext { sendImage() }
            .disposeWith(disposable)
    }

    /**
     * Internal so SwitchToDraftMapper can reach the draft persister through the presenter.
     */
    internal fun loadDraft(conversationId: String): Maybe<String> {
        return messageDraftPersister.load(conversationId)
    }

    /**
     * Calls the view only when the state actually changes, so repeated blank or non-blank
     * emissions do nothing.
     */
    private fun updateSendButtonState(isBlankInput: Boolean) {
        when {
            isBlankInput && view.isSendButtonEnabled() -> view.disableSendButton()
            !isBlankInput && !view.isSendButtonEnabled() -> view.enableSendButton()
        }
    }

    private fun sendImage() {
        view.imageRetriever.requestImage()
    }

    /**
     * Saves whatever the field holds, including an empty string after a send; empty drafts are
     * then skipped on load.
     */
    private fun saveDraft() {
        messageDraftPersister.save(view.inputText)
    }

    /**
     * The text is read before clearing, and clearing keeps the next onStop from saving the sent
     * text as a draft.
     */
    private fun sendMessage() {
        messageCreator.sendText(view.inputText)
        //clear after sending
        view.inputText = ""
    }

    /**
     * The draft is saved on every stop, while subscriptions stay active until onDestroy.
     */
    fun onStop() {
        saveDraft()
    }

    fun onDestroy() {
        clearDisposables()
    }
}
