/*
 * Collects the four MessageDescriptor fields through chained setters, then build copies them into
 * a new descriptor.
 */
package com.belrevex.messageBox.models

class MessageDescriptorBuilder {
    var conversationId: String = ""
    var messageText: String = ""
    var messageId: String = ""
    var adId: String = ""

    /**
     * JvmName exposes this chainable setter to Java as withConversationId, apart from the
     * property's own setter.
     */
    @JvmName("withConversationId")
    fun setConversationId(value: String) = apply { conversationId = value }

    @JvmName("withMessageText")
    fun setMessageText(value: String) = apply { messageText = value }

    @JvmName("withMessageId")
    fun setMessageId(value: String) = apply { messageId = value }

    @JvmName("withAdId")
    fun setAdId(value: String) = apply { adId = value }

    /**
     * Fields never set stay empty strings; nothing is checked.
     */
    fun build() = MessageDescriptor(conversationId, messageText, messageId, adId)
}
