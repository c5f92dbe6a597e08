package com.belrevex.messageBox.models

/**
 * The unsent text of a conversation (table drafts).
 */
data class Draft(val conversationId: String, val text: String)
