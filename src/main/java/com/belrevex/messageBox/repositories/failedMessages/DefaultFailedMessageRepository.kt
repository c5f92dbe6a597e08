/*
 * Stores chat messages that failed to send through a DAO, so they can be reloaded per
 * conversation. Loading returns a Maybe read on the IO scheduler. Persisting and removing accept
 * only ConversationMessage and start a one-shot chain that maps the message against the current
 * conversation supplier, then writes on the IO scheduler. Any error on load, insert or delete
 * clears all stored failed messages through dropTable, so a broken store is emptied rather than
 * retried.
 */
package com.belrevex.messageBox.repositories.failedMessages

import com.belrevex.messageBox.extensions.ignore
import com.belrevex.messageBox.models.ChatMessage
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.repositories.CurrentConversationSupplier
import com.belrevex.messageBox.repositories.database.ConversationAdDao
import com.belrevex.messageBox.repositories.database.MessageBoxDatabase
import io.reactivex.Observable

internal class DefaultFailedMessageRepository @JvmOverloads constructor(
        private val failedTextMessageDao: ConversationAdDao = MessageBoxDatabase.instance.failedTextMessageDao(),
        private val currentConversation: CurrentConversationSupplier = CurrentConversationSupplier.instance
) : FailedMessageRepository {
    /**
     * Errors still reach the subscriber after the table is cleared, because doOnError only
     * observes them and does not handle them.
     */
    override fun load(conversationId: String): io.reactivex.Maybe<List<ChatMessage>> = failedTextMessageDao
            .getByConversation(conversationId)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .map(LoadErrorFallback())
            .doOnError { _: Throwable -> dropTable() }

    override fun persist(message: ChatMessage) {
        if (message is ConversationMessage) {
            persistTextMessage(message)
        } else {
            throw IllegalArgumentException("Wrong persister for selected text failed message!")
        }
    }

    override fun remove(message: ChatMessage) {
        if (message is ConversationMessage) {
            removeTextMessage(message)
        } else {
            throw IllegalArgumentException("Wrong persister for removing text failed message!")
        }
    }

    /**
     * If the filter drops the emission, nothing is inserted. Filtering and mapping run on the
     * calling thread, and only the insert and its error handler move to the IO scheduler. The
     * subscription is not stored, so it cannot be cancelled from here.
     */
    private fun persistTextMessage(message: ConversationMessage) {
        Observable.just(currentConversation)
                .filter(TextMessageFilter())
                .map(TextMessageToFailedMapper(message))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({ failedTextMessageDao.insert(it) }, { _: Throwable -> dropTable() })
                .ignore()
    }

    /**
     * Unlike persisting, removal applies no filter, so a delete is attempted for any current
     * conversation.
     */
    private fun removeTextMessage(message: ConversationMessage) {
        Observable.just(currentConversation)
                .map(RemoveTextMessageMapper(message))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({ failedTextMessageDao.delete(it) }, { _: Throwable -> dropTable() })
                .ignore()
    }

    // Clears all stored failed messages when reading or writing them fails
    private fun dropTable() {
        failedTextMessageDao.deleteAll()
    }
}
