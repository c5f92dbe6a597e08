/*
 * Forwards a click to the holder's view model so it publishes the bound notification's actions.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.view.View

internal class NotificationActionClickListener(
    private val holder: NotificationViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.viewModel.publishActions()
    }
}
