package com.belrevex.messageBox.models

/**
 * Mutable staging for a MessageDescriptor; fields left unset keep their initial values.
 */
class MessageDescriptorBuilder {
    var conversationId: String = ""
    var messageText: String = ""
    var messageId: String = ""
    var adId: String = ""

    /**
     * Copies the current field values as they are, with no checks.
     */
    fun build() = MessageDescriptor(conversationId, messageText, messageId, adId)
}
