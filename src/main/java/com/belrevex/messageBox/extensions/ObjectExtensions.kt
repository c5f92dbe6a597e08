/*
 * No-op extension on any non-null value that discards the receiver.
 */
package com.belrevex.messageBox.extensions

fun Any.ignore() {
}
