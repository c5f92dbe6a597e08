/*
 * Keeps the replies in a private list that the inline adapter reads by position.
 * setCannedMessageList replaces the whole list, sorted by each message's order, and asks the
 * adapter to redraw every item. Each row is a CannedMessageViewHolder built around a new
 * CannedMessageLayout.
 */
package com.belrevex.messageBox.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.adapters.viewHolders.CannedMessageViewHolder
import com.belrevex.messageBox.layouts.CannedMessageLayout
import com.belrevex.messageBox.models.CannedMessage
import com.belrevex.messageBox.models.CannedMessageList

/**
 * The ready-made replies, in one row that scrolls sideways; a tap sends one.
 */
class CannedMessageRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private val cannedMessages = mutableListOf<CannedMessage>()

    init {
        // With reverseLayout set to false, the reply with the lowest order sits at the start of
        // the row.
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = object : Adapter<CannedMessageViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                CannedMessageViewHolder(CannedMessageLayout(), parent.context)

            override fun onBindViewHolder(holder: CannedMessageViewHolder, position: Int) = holder.bind(cannedMessages[position])

            override fun getItemCount() = cannedMessages.size
        }
    }

    fun setCannedMessageList(cannedMessageList: CannedMessageList) {
        cannedMessages.clear()
        // sortedBy is stable, so equal order values keep their incoming order; orders 2, 1, 2 give
        // the 1 first, then both 2s as they arrived.
        cannedMessages.addAll(cannedMessageList.messages.sortedBy { it.order })
        adapter?.notifyDataSetChanged()
    }
}
