package com.belrevex.messageBox.models

/**
 * A failure of the message box and the operation it happened in.
 */
data class MessageBoxError(val errorWhile: ErrorWhile, val throwable: Throwable) {
    val error: Throwable
        get() = throwable
}

typealias ErrorEvent = MessageBoxError

fun createErrorEvent(throwable: Throwable, errorWhile: ErrorWhile): ErrorEvent = MessageBoxError(errorWhile, throwable)
