/*
 * Forwards a plain click to the holder's view model, which either selects or opens the
 * notification.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.view.View

internal class NotificationClickListener(
    private val holder: NotificationViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.viewModel.onItemClick()
    }
}
