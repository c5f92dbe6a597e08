/*
 * Turns Lifecycle callbacks into an RxJava stream and uses that stream to defer an action until
 * the lifecycle reaches a given state.
 */
package com.belrevex.messageBox.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.PublishSubject

internal fun Lifecycle.lifecycleEvents(): Observable<Lifecycle.Event> {
    // A PublishSubject forwards only events emitted after a subscriber attaches, and it is never
    // completed here.
    val subject = PublishSubject.create<Lifecycle.Event>()

    addObserver(object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        fun onEvent(source: LifecycleOwner, event: Lifecycle.Event) {
            subject.onNext(event)

            // stop observing once the lifecycle is destroyed
            if (event == Lifecycle.Event.ON_DESTROY) {
                removeObserver(this)
            }
        }
    })

    return subject
}

internal fun Lifecycle.runWhenAtLeast(condition: Lifecycle.State, action: () -> Unit): Disposable {
    if (currentState.isAtLeast(condition)) {
        action()
        return Disposables.empty()
    }

    // Waits for the first event after which currentState meets the condition. ActionErrorConsumer
    // runs the action on either success or error. Dispose the result to cancel the wait.
    return lifecycleEvents()
        .filter(LifecycleStateFilter(this, condition))
        .firstOrError()
        .subscribe(ActionErrorConsumer(action))
}
