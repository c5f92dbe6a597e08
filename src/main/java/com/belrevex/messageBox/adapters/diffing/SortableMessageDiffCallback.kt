/*
 * An entry counts as the same item only when it is equal to the other. Two ConversationViewModel
 * entries are unchanged when their conversations hold equal message lists. Other types fall back
 * to equality.
 */
package com.belrevex.messageBox.adapters.diffing

import androidx.recyclerview.widget.DiffUtil
import com.belrevex.messageBox.models.ConversationViewModel
import com.belrevex.messageBox.models.SortableMessage

class SortableMessageDiffCallback : DiffUtil.ItemCallback<SortableMessage>() {
    override fun areItemsTheSame(oldItem: SortableMessage, newItem: SortableMessage): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: SortableMessage, newItem: SortableMessage): Boolean {
        return when {
            oldItem is ConversationViewModel && newItem is ConversationViewModel -> {
                oldItem.conversation.messages == newItem.conversation.messages
            }
            else -> oldItem == newItem
        }
    }
}
