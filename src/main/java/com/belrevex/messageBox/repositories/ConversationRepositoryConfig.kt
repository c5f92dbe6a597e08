package com.belrevex.messageBox.repositories

/**
 * Timing of the conversation repository: at most one list load per refresh window, and deletes
 * wait until the undo offer (five seconds) is over.
 */
data class ConversationRepositoryConfig(
    val refreshThrottleSeconds: Long = 1,
    val deleteDelaySeconds: Long = 5
)
