package com.belrevex.messageBox.fragments.conversationList

import io.reactivex.functions.Function

/**
 * Maps each value to the Int returned by its b().
 */
internal object UnreadCountMapper : Function<c.d.a.a.a.a.b_2, Int> {
    override fun apply(it: c.d.a.a.a.a.b_2): Int = it.b()
}
