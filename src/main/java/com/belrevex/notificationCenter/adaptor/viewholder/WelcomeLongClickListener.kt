/*
 * Forwards a long-click on the welcome row to the view model's openDetails and consumes the event.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.view.View

internal class WelcomeLongClickListener(
    private val holder: WelcomeNotificationViewHolder
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        holder.viewModel.openDetails()
        return true
    }
}
