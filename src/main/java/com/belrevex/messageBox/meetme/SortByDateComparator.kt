/*
 * Orders items by ascending sortByDate. Each item is cast to ConversationMessage, so any other
 * type throws ClassCastException.
 */
package com.belrevex.messageBox.meetme

import com.belrevex.messageBox.models.ConversationMessage

class SortByDateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(
            (o1 as ConversationMessage).sortByDate,
            (o2 as ConversationMessage).sortByDate
        )
    }

}
