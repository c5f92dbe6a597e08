/*
 * Forwards a long-click to the view model, which selects the notification; returning true consumes
 * the event.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.view.View

internal class NotificationLongClickListener(
    private val holder: NotificationViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        holder.viewModel.onItemLongClick()
        return true
    }
}
