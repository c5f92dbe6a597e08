package com.belrevex.messageBox.views

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A view or list item that follows the lifecycle of the activity it is shown in; it registers
 * itself with lifecycle.addObserver(this).
 */
interface LifecycleAwareView : LifecycleObserver {
    /**
     * The lifecycle of the activity the view (or the view of the list item) is shown in.
     */
    val lifecycle: Lifecycle
        get() = findLifecycle(
            when (this) {
                is View -> context
                is RecyclerView.ViewHolder -> itemView.context
                else -> throw IllegalStateException("$this is neither a view nor a list item")
            }
        )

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
        lifecycle.removeObserver(this)
    }

    private fun findLifecycle(context: Context): Lifecycle = when (context) {
        is LifecycleOwner -> context.lifecycle
        is ContextWrapper -> findLifecycle(context.baseContext)
        else -> throw IllegalArgumentException("The view must be shown in a LifecycleOwner such as an AppCompatActivity")
    }
}
