package com.belrevex.notificationCenter.adaptor.viewholder

import android.view.MenuItem
import android.widget.PopupMenu
import com.belrevex.notificationCenter.entity.NotificationAction

/**
 * Runs the action whose index is the id of the clicked menu item.
 */
internal class NotificationMenuItemClickListener(
    private val holder: NotificationViewHolder,
    private val menuItems: List<NotificationAction>
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Menu item ids must equal list indices, 0 until menuItems.size; any other id throws
        // IndexOutOfBoundsException.
        menuItems[item.itemId].perform(holder.itemView.context)
        return true
    }
}
