/*
 * Forwards a click on the welcome row to its view model's performAction.
 */
package com.belrevex.notificationCenter.adaptor.viewholder

import android.view.View

internal class WelcomeClickListener(
    private val holder: WelcomeNotificationViewHolder
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.viewModel.performAction()
    }
}
