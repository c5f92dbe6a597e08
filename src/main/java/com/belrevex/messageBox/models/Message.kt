package com.belrevex.messageBox.models

/**
 * A list item of the conversation list or of a conversation.
 */
interface Message : MessageBoxItem
