/*
 * Orders chat messages by ascending sortByDate; any element that is not a ChatMessage throws
 * ClassCastException.
 */
package com.ebay.app.messagebox.mapping

import com.belrevex.messageBox.models.ChatMessage
import java.util.Comparator
import kotlin.comparisons.compareValues

internal class SortByDateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as ChatMessage).sortByDate, (o2 as ChatMessage).sortByDate)
    }
}
