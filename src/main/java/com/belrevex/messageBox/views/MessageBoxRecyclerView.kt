/*
 * Sets a vertical LinearLayoutManager at construction, so the list needs only an adapter, and the
 * item order comes from that adapter.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The list of conversations, newest first.
 */
class MessageBoxRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {
    init {
        layoutManager = LinearLayoutManager(context)
    }
}
