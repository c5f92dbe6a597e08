/*
 * Holds one sender's run of messages; it accepts more only while open and within 60 seconds of its
 * newest message.
 */
package com.belrevex.messageBox.models

import java.util.concurrent.TimeUnit
import kotlin.math.abs

internal class MessageThread(val sender: MessageSender) {

    private val messages = mutableListOf<ChatMessage>()
    private var closed = false

    private val latestTime get() = messages.sortedWith(MessageDateOrderComparator()).lastOrNull()?.sortByDate?.time ?: 0L

    fun close() {
        closed = true
    }

    fun addMessage(chatMessage: ChatMessage) {
        // Equal messages are stored only once.
        if (!messages.contains(chatMessage)) {
            messages.add(chatMessage)
        }
    }

    fun canMerge(message: ChatMessage): Boolean {
        return !closed && latestTime.isWithinWindow(message.sortByDate.time)
    }

    fun isLatestMessage(message: ConversationMessage): Boolean {
        val lastMessage = messages.asSequence().sortedWith(MessageDateSortComparator())
            .lastOrNull()
        // With equal dates the stable sort keeps insertion order, so the later-added message
        // counts as latest.
        return lastMessage == message
    }

    private fun Long.isWithinWindow(long: Long) = abs(this - long) <= TimeUnit.SECONDS.toMillis(60)
}
