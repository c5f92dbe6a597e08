/*
 * Orders ChatMessage items ascending by sortByDate; other item types throw ClassCastException, and
 * compareValues puts a null date first.
 */
package com.belrevex.messageBox.extensions

import com.belrevex.messageBox.models.ChatMessage

internal class SortByDateComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val o1Date = (o1 as ChatMessage).sortByDate
        val o2Date = (o2 as ChatMessage).sortByDate
        return compareValues(o1Date, o2Date)
    }
}
