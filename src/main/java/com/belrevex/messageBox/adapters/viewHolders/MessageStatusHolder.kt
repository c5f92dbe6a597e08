/*
 * Supplies default delivery-status logic. Implementers provide the ImageView and a style, and
 * updateStatus sets the icon's visibility and drawable from the message state and its sender.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.widget.ImageView
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.style.MessageBoxMessageStyle

interface MessageStatusHolder {
    val statusImageView: ImageView
    val style: MessageBoxMessageStyle

    fun updateStatus(state: State, sender: MessageSender) {
        statusImageView
        setStatusVisibility(state, sender)
        setStatusIcon(state)
    }

    private fun setStatusVisibility(state: State, sender: MessageSender) {
        // The icon is visible only for messages sent by MessageSender.ME that are not PENDING. For
        // example, a READ message from another sender stays hidden.
        statusImageView.setVisible(state != State.PENDING && sender == MessageSender.ME)
    }

    private fun setStatusIcon(state: State) {
        statusImageView.apply {
            // PENDING and any state not listed below clear the drawable.
            when (state) {
                State.DELIVERED -> setImageResource(style.messageDeliveredDrawable)
                State.READ -> setImageResource(style.messageReadDrawable)
                State.SENT -> setImageResource(style.messageSentDrawable)
                State.FAILED -> setImageResource(style.messageFailedDrawable)
                else -> setImageDrawable(null)
            }
        }
    }
}
