package com.belrevex.messageBox.models

/**
 * Anything the conversation adapters bind: messages, conversations, cards.
 */
interface MessageBoxItem
