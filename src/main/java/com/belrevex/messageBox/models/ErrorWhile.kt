/*
 * MessageBoxError carries one of these to tell loading, deleting, and read or delivery marking
 * apart.
 */
package com.belrevex.messageBox.models

/**
 * The operation that failed.
 */
enum class ErrorWhile {
    LOADING_CONVERSATIONS,
    LOADING_CONVERSATION_DETAILS,
    MARKING_CONVERSATION_AS_READ,
    DELETING_CONVERSATION,
    MARKING_MESSAGE_AS_READ,
    MARKING_MESSAGE_AS_DELIVERED
}
