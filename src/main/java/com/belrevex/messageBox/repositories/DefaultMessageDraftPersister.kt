/*
 * Keeps drafts in DraftDao and does each database call on the io scheduler. save takes the
 * conversation id from CurrentConversationSupplier and does nothing while that id is blank. load
 * maps the stored row to its text and turns any error into an empty Maybe.
 */
package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.models.Draft
import com.belrevex.messageBox.repositories.database.DraftDao
import com.belrevex.messageBox.repositories.database.MessageBoxDatabase
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

/**
 * Drafts in the drafts table, saved for the open conversation; an empty text removes the draft.
 */
internal class DefaultMessageDraftPersister(
    private val draftDao: DraftDao = MessageBoxDatabase.instance.draftDao(),
    private val currentConversationSupplier: CurrentConversationSupplier = CurrentConversationSupplier.instance
) : MessageDraftPersister {

    override fun load(conversationId: String): Maybe<String> =
        draftDao.getById(conversationId).map { it.text }.subscribeOn(Schedulers.io()).onErrorComplete()

    override fun save(text: String) {
        val conversationId = currentConversationSupplier.getCurrentConversationId()
        if (conversationId.isBlank()) return
        Completable.fromAction {
            // Runs inside fromAction, so a database exception reaches the empty error handler and
            // is dropped.
            if (text.isBlank()) draftDao.delete(conversationId) else draftDao.insert(Draft(conversationId, text))
        }.subscribeOn(Schedulers.io()).subscribe({ }, { })
    }

    companion object {
        /**
         * One shared persister, built on first access with the default database and supplier.
         */
        val instanceLazy: MessageDraftPersister by lazy { DefaultMessageDraftPersister() }
    }
}
