/*
 * Sorts ascending by sortByDate after casting both items to ChatMessage, else ClassCastException.
 */
package com.belrevex.messageBox.models

internal class MessageDateSortComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as ChatMessage).sortByDate, (o2 as ChatMessage).sortByDate)
    }
}
