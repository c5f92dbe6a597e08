package com.belrevex.messageBox.repositories.conversations

import io.reactivex.functions.Predicate

/**
 * dropTable always returns true, so every error ends in an empty table and a completion.
 */
internal class ResetOnErrorPredicate(private val repository: MessageBoxConversationRepository) : Predicate<Throwable> {

    override fun test(it: Throwable): Boolean {
        return repository.dropTable()
    }
}
