/*
 * Holds a single process-wide FIFO queue of contact messages waiting for attachment processing,
 * backed by a LinkedBlockingQueue. The head is read with peekItem, which gives null when the queue
 * is empty.
 */
package com.ebay.app.contactPoster

import com.ebay.app.contactPoster.data.ContactMessage
import java.util.concurrent.LinkedBlockingQueue

class AttachmentProcessingQueue private constructor() {
    private val items : LinkedBlockingQueue<ContactMessage> by lazy { LinkedBlockingQueue<ContactMessage>() }

    companion object {
        @JvmStatic
        val instance: AttachmentProcessingQueue by lazy { AttachmentProcessingQueue() }
    }

    fun peekItem() = items.peek()

    /**
     * Drops the head without returning it, so read it through peekItem first.
     */
    fun pollItem() {
        items.poll()
    }

    /**
     * A null message is ignored, so the queue never holds nulls.
     */
    fun enqueue(contactMessage: ContactMessage?) {
        contactMessage?.let { items.add(it) }
    }

    fun isEmpty() = items.isEmpty()
    fun clear() = items.clear()
}
