package com.belrevex.messageBox.fragments.conversationList

import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import io.reactivex.functions.Function

/**
 * Maps each scroll event to its vertical scroll distance.
 */
internal object UnreadCountMapper : Function<RecyclerViewScrollEvent, Int> {
    override fun apply(it: RecyclerViewScrollEvent): Int = it.dy()
}
