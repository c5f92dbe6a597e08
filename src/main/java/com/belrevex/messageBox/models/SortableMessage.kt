package com.belrevex.messageBox.models

import java.util.Date

/**
 * Not a ChatMessage; the package comparators would fail to cast an object implementing only this.
 */
interface SortableMessage : MessageItem {
    /**
     * The date which is used to sort messages
     */
    val sortByDate: Date
}
