/*
 * Compares items by sortByDate, earliest first; both items must be ChatMessage instances.
 */
package com.belrevex.messageBox.models

internal class MessageDateOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as ChatMessage).sortByDate, (o2 as ChatMessage).sortByDate)
    }
}
