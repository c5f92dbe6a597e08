/*
 * Orders chat items by ascending sortByDate; any non-ChatMessage item throws ClassCastException.
 */
package com.belrevex.messageBox.models

internal class MessageDateListComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as ChatMessage).sortByDate, (o2 as ChatMessage).sortByDate)
    }
}
