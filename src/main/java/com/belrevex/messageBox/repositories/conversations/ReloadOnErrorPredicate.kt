package com.belrevex.messageBox.repositories.conversations

import io.reactivex.functions.Predicate

/**
 * Any error on lookup empties the table, and the Maybe completes with no value.
 */
internal class ReloadOnErrorPredicate(private val repository: MessageBoxConversationRepository) : Predicate<Throwable> {

    override fun test(it: Throwable): Boolean {
        // Drops the conversation table and swallows the error
        return repository.dropTable()
    }
}
