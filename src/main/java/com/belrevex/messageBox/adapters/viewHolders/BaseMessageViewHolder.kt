package com.belrevex.messageBox.adapters.viewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.models.Message2

abstract class BaseMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Generic over any Message2, so each implementation has to handle whichever subtype it is
     * given.
     */
    abstract fun <T : Message2> bind(data: T)
}
