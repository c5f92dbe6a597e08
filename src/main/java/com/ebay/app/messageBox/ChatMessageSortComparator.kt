/*
 * Same ordering as ChatMessageDateComparator: ascending sortByDate after casting, nulls first.
 */
package com.ebay.app.messageBox

import com.ebay.app.messageBox.models.MBChatMessage

class ChatMessageSortComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as MBChatMessage).sortByDate, (o2 as MBChatMessage).sortByDate)
    }
}
