/*
 * Chaining builder for ConversationDescriptor whose defaults are fixed values with no generated
 * local id.
 */
package com.belrevex.messageBox.models

class ConversationDescriptorBuilder {

    var conversationId: String = ""
    var conversationAd: ConversationAd = ConversationAd.empty()

    /**
     * JvmName avoids a clash with the generated setter of the public var.
     */
    @JvmName("withConversationId")
    fun setConversationId(value: String) = apply { conversationId = value }

    @JvmName("withConversationAd")
    fun setConversationAd(value: ConversationAd) = apply { conversationAd = value }

    fun build() = ConversationDescriptor(conversationId, conversationAd)
}
