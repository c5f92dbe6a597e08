package com.belrevex.messageBox.models

import java.util.Date

/**
 * The comparators and MessageThread time window both read sortByDate.
 */
interface ChatMessage : MessageItem {
    /**
     * The date which is used to sort messages
     */
    val sortByDate: Date
}
