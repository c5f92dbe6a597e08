/*
 * Lets an object act as its own lifecycle observer and owner by borrowing the lifecycle of the
 * LifecycleOwner found in its context chain. The hooks default to no-ops, and on destroy the
 * object unregisters itself.
 */
package com.belrevex.notificationCenter.livedata

import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

interface LifecycleActivity: LifecycleObserver, LifecycleOwner {

    fun getContext(): Context

    override fun getLifecycle(): Lifecycle = lifecycle()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        getLifecycle().removeObserver(this)
    }

    /**
     * Unwraps the context until a [LifecycleOwner] is found and returns its lifecycle.
     */
    private fun lifecycle(context: Context = getContext()): Lifecycle {
        // LifecycleOwner must be checked before ContextWrapper, because an Activity is itself a
        // ContextWrapper and the reverse order would step past it. For example, a
        // ContextThemeWrapper around an AppCompatActivity recurses once and returns the activity's
        // lifecycle.
        return when {
            context is LifecycleOwner -> context.lifecycle
            context is ContextWrapper -> lifecycle(context.baseContext)
            else -> throw IllegalArgumentException("Your activity must either be an AppCompatActivity or implement the LifecycleOwner interface!")
        }
    }
}
