/*
 * Wires a conversation list view to the conversation repository: bind() relays vertical scroll
 * deltas into scrollSubject, switches between the empty view and the list based on the
 * repository's position value, and mirrors the loading state into the refresh indicator. All
 * subscriptions go into one CompositeDisposable that onDestroy releases, so each bind needs a
 * matching onDestroy.
 */
package com.belrevex.messageBox.fragments.conversationList

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxConfig
import com.belrevex.messageBox.disposable.DisposableHolder
import com.belrevex.messageBox.extensions.addTo
import com.belrevex.messageBox.extensions.observeOnMainThread
import com.belrevex.messageBox.extensions.subscribe
import com.belrevex.messageBox.layouts.ConversationListView
import com.belrevex.messageBox.repositories.ConversationRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class ConversationListPresenter(
        private val layout: ConversationListView,
        private val repository: ConversationRepository = ConversationRepository.instance,
        private val config: MessageBoxConfig = MessageBox.requireInstance().messageBoxProvider.config
) : DisposableHolder {
    override val disposable = CompositeDisposable()

    /**
     * Public so that other observers can react to the dy values that bind forwards from the
     * layout's scroll events.
     */
    val scrollSubject = PublishSubject.create<Int>()

    fun isConfigEnabled() = config.canDeleteConversation

    fun bind() {
        subscribe(layout.scrollEvents().map { it.dy() }) { dy ->
            scrollSubject.onNext(dy)
        }.addTo(disposable)

        // A position of 0 shows only the empty view, and any other value, such as 3, shows only
        // the list.
        subscribe(observeOnMainThread(repository.positionObservable)) { adapterPosition ->
            layout.setEmptyViewVisible(adapterPosition == 0)
            layout.setRecyclerViewVisible(adapterPosition != 0)
        }.addTo(disposable)

        subscribe(observeOnMainThread(repository.loadingObservable)) { loading ->
            layout.setRefreshing(loading)
        }.addTo(disposable)

        layout.setOnRefreshListener {
            repository.refreshConversations()
        }
    }

    fun onDestroy() {
        disposeAll()
    }
}
