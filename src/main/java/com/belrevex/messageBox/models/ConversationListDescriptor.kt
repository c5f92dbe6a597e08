package com.belrevex.messageBox.models

/**
 * What the conversation service loads the list with; query asks for the messages too.
 */
data class ConversationListDescriptor(val query: Boolean = false)
