package com.belrevex.messageBox.repositories.conversations

import io.reactivex.functions.Predicate

/**
 * Used when saving one conversation; a failed write empties the table.
 */
internal class DropOnErrorPredicate(private val repository: MessageBoxConversationRepository) : Predicate<Throwable> {

    override fun test(it: Throwable): Boolean {
        // Drops the conversation table and swallows the error
        return repository.dropTable()
    }
}
