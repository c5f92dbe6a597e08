package com.belrevex.messageBox.models

/**
 * A conversation that exists only on the device until its first message is sent.
 */
sealed class ConversationStatus {
    object Pending : ConversationStatus()
}
