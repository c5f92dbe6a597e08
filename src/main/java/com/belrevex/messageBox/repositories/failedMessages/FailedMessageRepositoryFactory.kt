/*
 * Gives one shared DefaultFailedMessageRepository, created on first access.
 */
package com.belrevex.messageBox.repositories.failedMessages

internal object FailedMessageRepositoryFactory {
    val instance: FailedMessageRepository by lazy { DefaultFailedMessageRepository() }
}
