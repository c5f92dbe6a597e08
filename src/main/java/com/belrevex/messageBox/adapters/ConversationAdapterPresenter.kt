package com.belrevex.messageBox.adapters

import com.belrevex.messageBox.disposable.DisposableHolder
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.formatLastActivity
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationViewModel
import com.belrevex.messageBox.models.Draft
import com.belrevex.messageBox.models.SortableMessage
import com.belrevex.messageBox.repositories.ConversationRepository
import com.belrevex.messageBox.repositories.database.MessageBoxDatabase
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * Feeds the conversation list: each conversation with its draft, time and selection. A tap opens
 * a conversation, or selects it while conversations are being selected; selected conversations
 * are deleted after the undo time unless the deletion is undone.
 */
class ConversationAdapterPresenter(
    private val adapter: ConversationActionListener,
    private val repository: ConversationRepository = ConversationRepository.instance,
    private val actionModeProvider: ConversationSelectionManager,
    private val drafts: () -> Single<List<Draft>> = {
        Single.fromCallable { MessageBoxDatabase.instance.draftDao().getAll().blockingFirst() }
            .subscribeOn(Schedulers.io())
            .onErrorReturnItem(emptyList())
    }
) : DisposableHolder {

    override val disposable = CompositeDisposable()
    private var deletion: Disposable? = null
    private var deletedCount = 0

    fun attach() {
        Observable.combineLatest(
            repository.getConversationsObservable().switchMapSingle { list -> drafts().map { list to it } },
            actionModeProvider.getActivatedSubject(),
            BiFunction<Pair<List<SortableMessage>, List<Draft>>, Set<String>, List<SortableMessage>> { (list, drafts), activated ->
                list.map { item ->
                    if (item is Conversation) toViewModel(item, drafts, activated) else item
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter.injectList(it) }, { })
            .addTo(disposable)
    }

    private fun toViewModel(conversation: Conversation, drafts: List<Draft>, activated: Set<String>) =
        ConversationViewModel(
            conversation = conversation,
            draft = drafts.firstOrNull { it.conversationId == conversation.identifier }?.text ?: "",
            timeStamp = conversation.formatLastActivity(),
            isActivated = conversation.identifier in activated
        )

    fun detach() = clearDisposables()

    fun onConversationClick(conversationId: String, activated: Boolean) {
        if (actionModeProvider.isActive()) {
            actionModeProvider.setActivated(conversationId, activated)
        } else {
            adapter.openConversation(conversationId)
        }
    }

    fun onConversationLongClick(conversationId: String, activated: Boolean) {
        actionModeProvider.setActivated(conversationId, activated)
    }

    fun clearActivations() = actionModeProvider.clearActivations()

    /**
     * Leaves the selection when nothing is selected any more.
     */
    fun checkActivation() {
        if (actionModeProvider.getActivatedCount() == 0) {
            actionModeProvider.clearActivations()
        }
    }

    /**
     * Removes the selected conversations from the list at once; the service deletes them after
     * the undo time.
     */
    fun deleteSelected() {
        val ids = actionModeProvider.getActivatedConversations().toList()
        deletedCount = ids.size
        deletion = repository.deleteConversationsForConversationIds(ids)
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { repository.refreshConversations() })
    }

    fun getDeletedCount() = deletedCount

    /**
     * Undoes the last deletion while it is still waiting: the conversations are loaded again.
     */
    fun undoDeletion() {
        deletion?.dispose()
        deletion = null
        repository.refreshConversations()
    }
}
