/*
 * Lets an implementer get start, resume, pause, stop and destroy callbacks for the Lifecycle found
 * through its context. The lifecycle is looked up by unwrapping ContextWrapper layers until a
 * LifecycleOwner is reached. The default onDestroy removes the observer, so an override that skips
 * it leaves the observer attached.
 */
package com.ebay.app.messageBoxSdk.activities

import android.content.Context
import android.content.ContextWrapper

/**
 * An observer bound to the lifecycle of the host its context belongs to.
 * The context has to be a LifecycleOwner (e.g. an AppCompatActivity) or wrap one.
*/
interface LifecycleHost: androidx.lifecycle.LifecycleObserver {

    fun getContext(): Context
    /**
     * The getter calls lifecycle() on every read, so the lookup runs each time.
     */
    val lifecycle: androidx.lifecycle.Lifecycle
        get() = lifecycle()

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
    fun onStart() {}

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME)
    fun onResume() {}

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE)
    fun onPause() {}

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
    fun onStop() {}

    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycle.removeObserver(this)
    }

    /**
     * The LifecycleOwner check must come first, because an activity is itself a ContextWrapper.
     * For example, a wrapper around an AppCompatActivity resolves to the activity's lifecycle
     * after one recursion, and a chain without any owner throws IllegalArgumentException.
     */
    private fun lifecycle(context: Context = getContext()): androidx.lifecycle.Lifecycle {
        return when (context) {
            is androidx.lifecycle.LifecycleOwner -> context.lifecycle
            is ContextWrapper -> lifecycle(context.baseContext)
            else -> throw IllegalArgumentException("Your activity must either be an AppCompatActivity or implement the LifecycleOwner interface!")
        }
    }

}
