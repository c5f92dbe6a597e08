package com.belrevex.messageBox.repositories.conversations

import com.belrevex.messageBox.extensions.ignore
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationDelivery
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationListDelivery
import com.belrevex.messageBox.models.SortableMessage
import com.belrevex.messageBox.repositories.database.MessageBoxDatabase
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class MessageBoxConversationRepository(messageBoxDatabase: MessageBoxDatabase = MessageBoxDatabase.instance) : ConversationRepository {

    internal val database: MessageBoxDatabase = messageBoxDatabase

    /**
     * Stores the given conversation into the database
     */
    override fun saveConversation(conversation: Conversation): Completable {
        return persistCompletable(conversation)
    }

    /**
     * Stores the given conversations into the database in the background, so the method returns immediately
     */
    override fun saveConversations(conversations: List<SortableMessage>): Completable {
        // Errors from building the lookups are turned into completion after the table is dropped.
        return Completable.fromAction(ConversationSaver(this, conversations)).onErrorComplete(ResetOnErrorPredicate(this))
    }

    /**
     * Finds the conversation with the given id
     *
     * @param conversationDescriptor The id used for query
     * @return A maybe with the conversation
     */
    override fun getConversationDetails(conversationDescriptor: ConversationDescriptor): Maybe<ConversationDelivery> {
        return database.conversationDao().getById(conversationDescriptor.conversationId)
            .subscribeOn(Schedulers.io())
            .map(ConversationToDescriptor)
            .onErrorComplete(ReloadOnErrorPredicate(this))

    }

    /**
     * Gets all stored conversations
     *
     * @return A single with the list of conversations
     */
    override fun getAllConversations(): Single<ConversationListDelivery> {
        // An empty result becomes an empty list, so callers always get a value.
        return database.conversationDao().all
            .subscribeOn(Schedulers.io())
            .switchIfEmpty(Single.just(emptyList<Conversation>()))
            .map(ConversationsToInbox)
    }

    /**
     * Removes all stored data of conversations that are not among the given ones
     *
     * @param sortableConversations The delivered conversations
     */
    override fun removeStaleConversations(sortableConversations: List<SortableMessage>) {
        // Stored conversations are compared by id against only the Conversation entries given.
        val subscription = database.conversationDao().all
            .subscribeOn(Schedulers.io())
            .subscribe(PersistedConversationsConsumer(this, sortableConversations.filterIsInstance<Conversation>()))
        // The deletion runs on the io scheduler after this method returns.
        subscription.ignore()
    }

    // region Helper Functions

    internal fun persistCompletable(conversation: Conversation): Completable {
        return Completable.fromAction(ConversationSaveAction(this, conversation))
            .onErrorComplete(DropOnErrorPredicate(this))
    }

    /**
     * A conversation is stored only when no row with its id exists, so stored rows are never
     * overwritten here.
     */
    internal fun persistConversationAsync(conversation: Conversation) {
        database.conversationDao().getById(conversation.identifier)
            .subscribeOn(Schedulers.io())
            .subscribe(
                NoOpConversationConsumer,
                ResetOnErrorConsumer(this),
                ConversationDeleteAction(this, conversation))
            .ignore()
    }

    /**
     * Always true, so onErrorComplete turns every error into completion once the drop is done.
     */
    internal fun dropTable(): Boolean {
        database.conversationDao().deleteAll()
        return true
    }

    /**
     * True when no entry in the list has the same identifier. An empty list makes every
     * conversation new.
     */
    internal fun isNewConversation(list: List<Conversation>, conversation: Conversation): Boolean {
        if (list.isNotEmpty()) {
            for (value in list) {
                if (value.identifier == conversation.identifier) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * The same id keys all four tables, so one conversation leaves no rows behind in any of them.
     */
    internal fun deleteConversationById(id: String) {
        database.conversationDao().delete(id)
        database.draftDao().delete(id)
        database.failedTextMessageDao().deleteByIdentifier(id)
        database.failedImageMessageDao().deleteByIdentifier(id)
    }

    // endregion
}
