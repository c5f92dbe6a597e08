/*
 * Clears the conversation table when the lookup in persistConversationAsync fails; the Boolean
 * from dropTable is ignored.
 */
package com.belrevex.messageBox.repositories.conversations

import io.reactivex.functions.Consumer

internal class ResetOnErrorConsumer(private val repository: MessageBoxConversationRepository) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        repository.dropTable()
    }
}
