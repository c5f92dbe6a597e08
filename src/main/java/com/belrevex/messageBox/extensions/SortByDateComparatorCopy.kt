/*
 * Ascending comparator on ChatMessage.sortByDate; the cast fails for any other type, and a null
 * date sorts before non-null ones.
 */
package com.belrevex.messageBox.extensions

import com.belrevex.messageBox.models.ChatMessage

internal class SortByDateComparatorCopy<T>: Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val o1Date = (o1 as ChatMessage).sortByDate
        val o2Date = (o2 as ChatMessage).sortByDate
        return compareValues(o1Date, o2Date)
    }
}
