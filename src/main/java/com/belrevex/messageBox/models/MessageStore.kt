/*
 * Groups chat messages into per-sender threads so that consecutive messages from one side, close
 * in time, form a run. setMessages rebuilds both thread lists from scratch, and containsMessage
 * then asks whether a message ends one of its sender's threads. Both public methods lock the same
 * monitor, and the private helpers expect it to be held.
 */
package com.belrevex.messageBox.models

class MessageStore {

    private val counterPartyThreads = mutableListOf<MessageThread>()
    private val myThreads = mutableListOf<MessageThread>()
    private val memoryLock = lazy { Any() }

    private fun closeLatestThreads() {
        counterPartyThreads.lastOrNull()?.close()
        myThreads.lastOrNull()?.close()
    }

    fun containsMessage(message: ConversationMessage): Boolean {
        return synchronized(memoryLock.value) {
            getThreads(message.sender).any { it.isLatestMessage(message) }
        }
    }

    private fun startThread(message: ConversationMessage) {
        val thread = MessageThread(message.sender)
        addThread(thread)
        thread.addMessage(message)
    }

    private fun clear() {
        counterPartyThreads.clear()
        myThreads.clear()
    }

    private fun addThread(thread: MessageThread) {
        getThreads(thread.sender).add(thread)
    }

    private fun getThreads(sender: MessageSender): MutableList<MessageThread> {
        return when (sender) {
            MessageSender.ME -> myThreads
            MessageSender.COUNTER_PARTY -> counterPartyThreads
        }
    }

    fun setMessages(messages: List<ChatMessage>) {
        synchronized(memoryLock.value) {
            clear()
            // Replaying in ascending date order lets each message meet only earlier threads, e.g.
            // ME at 10:00:00 and 10:00:45 share one thread, while 10:02:00 starts another.
            messages.sortedWith(MessageDateListComparator()).forEach {
                addMessage(it)
            }
        }
    }

    private fun addMessage(message: ChatMessage) {
        when (message) {
            is ConversationMessage -> {
                val threads = getThreads(message.sender)
                // Searches newest-first for an open thread whose latest message lies within 60
                // seconds of this one.
                val targetThread = threads.lastOrNull { it.canMerge(message) }

                if (targetThread != null) {
                    targetThread.addMessage(message)
                } else {
                    startThread(message)
                }
            }
            else -> {
                // Any non-conversation item, such as a system message, closes both senders' latest
                // threads, so later messages start new ones.
                closeLatestThreads()
            }
        }
    }
}
