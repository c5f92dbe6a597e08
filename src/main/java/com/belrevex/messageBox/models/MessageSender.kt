package com.belrevex.messageBox.models

/**
 * Who wrote a message: the signed-in user or the other side of the conversation.
 */
enum class MessageSender {
    ME,
    COUNTER_PARTY
}
