/*
 * Holds the two style resource ids and two factory lambdas of a recycler view style in mutable
 * properties, and build copies their current values into an immutable MessageBoxRecyclerViewStyle.
 */
package com.belrevex.messageBox.style

import android.content.Context
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.adapters.decoration.MessageBoxRecyclerViewAdapter

class MessageBoxRecyclerViewStyleBuilder {

    @StyleRes
    var containerLayout:Int = 0

    @StyleRes
    var recyclerView:Int = 0

    /**
     * The default factory ignores its context and makes a new MessageBoxRecyclerViewAdapter on
     * each call, so each recycler gets its own decoration.
     */
    var itemDecoration:(context:Context)-> RecyclerView.ItemDecoration = {
        MessageBoxRecyclerViewAdapter()
    }

    var itemAnimator:(context:Context)-> RecyclerView.ItemAnimator = {
        DefaultItemAnimator()
    }

    fun build(): MessageBoxRecyclerViewStyle {
        return MessageBoxRecyclerViewStyle(containerLayout, recyclerView, itemDecoration, itemAnimator  )
    }
}
