package com.ebay.app.messagebox.mapping

import com.belrevex.messageBox.models.ChatMessage
import java.util.Comparator
import kotlin.comparisons.compareValues

internal class SortByDateComparator<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        // Casts both sides to ChatMessage, so any other element type throws ClassCastException.
        // compareValues orders ascending and puts a null before any non-null value.
        return compareValues((o as ChatMessage).sortByDate, (o1 as ChatMessage).sortByDate)
    }
}
