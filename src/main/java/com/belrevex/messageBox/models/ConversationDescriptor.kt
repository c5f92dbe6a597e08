/*
 * Pairs a conversation id with its ad, with no messages or participants.
 */
package com.belrevex.messageBox.models

data class ConversationDescriptor(val conversationId: String,
                                  val conversationAd: ConversationAd)
