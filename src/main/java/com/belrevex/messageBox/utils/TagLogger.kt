package com.belrevex.messageBox.utils

/**
 * The tag is stored but never read, since log does nothing.
 */
class TagLogger(private val tag: String) {
    // Logging is disabled; messages are discarded.
    fun log(message: String) {
    }
}
