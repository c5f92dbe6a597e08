package com.belrevex.messageBox.models

/**
 * A request for the conversation list; withProgress shows the loading indicator.
 */
data class ConversationListRequest(val withProgress: Boolean = false)
