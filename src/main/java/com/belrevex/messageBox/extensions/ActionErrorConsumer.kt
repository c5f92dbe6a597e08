/*
 * Adapts a lambda to an RxJava BiConsumer that invokes it on every call, whatever event or error
 * is passed in.
 */
package com.belrevex.messageBox.extensions

import androidx.lifecycle.Lifecycle
import io.reactivex.functions.BiConsumer

internal class ActionErrorConsumer(
    private val action: () -> Unit
) : BiConsumer<Lifecycle.Event, Throwable> {

    override fun accept(t1: Lifecycle.Event?, t2: Throwable?) {
        action()
    }
}
