/*
 * Bundles a message's text and id with its conversation and ad ids.
 */
package com.belrevex.messageBox.models

data class MessageDescriptor(
    val conversationId: String,
    val messageText: String,
    val messageId: String,
    val adId: String
)
