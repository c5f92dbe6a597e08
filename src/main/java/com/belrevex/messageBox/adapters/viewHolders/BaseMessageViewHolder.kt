package com.belrevex.messageBox.adapters.viewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.models.MessageBoxItem

abstract class BaseMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Generic over any MessageBoxItem, so each implementation has to handle whichever subtype it is
     * given.
     */
    abstract fun <T : MessageBoxItem> bind(data: T)
}
