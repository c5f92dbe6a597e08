/*
 * Predicate that ignores the event itself and passes once the lifecycle's current state is at
 * least the target state.
 */
package com.belrevex.messageBox.extensions

import androidx.lifecycle.Lifecycle
import io.reactivex.functions.Predicate

internal class LifecycleStateFilter(
    private val lifecycle: Lifecycle,
    private val state: Lifecycle.State
) : Predicate<Lifecycle.Event> {

    override fun test(it: Lifecycle.Event) = lifecycle.currentState.isAtLeast(state)
}
