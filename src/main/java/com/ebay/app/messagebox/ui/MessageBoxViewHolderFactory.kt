/*
 * Maps message box items to view holders by message type. getItemViewType turns an item's message
 * type into its enum ordinal, and createViewHolder turns that ordinal back into the type to pick a
 * holder and layout, so both rely on the same MBMessageType order.
 */
package com.ebay.app.messagebox.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.ebay.app.messageBox.models.MBMessageInterface
import com.ebay.app.messagebox.viewholders.InviteViewHolder
import com.ebay.app.messagebox.viewholders.NudgeViewHolder
import com.ebay.app.messagebox.viewholders.PaymentViewHolder
import com.belrevex.messageBox.ViewHolderFactory
import com.belrevex.messageBox.adapters.viewHolders.BaseMessageViewHolder
import com.belrevex.messageBox.models.MessageBoxItem
import com.drarotor.android.beta.R

class MessageBoxViewHolderFactory : ViewHolderFactory {
    override fun getItemViewType(data: MessageBoxItem): Int? {
        // An item that is not an MBMessageInterface, or has no message type, gets a null view
        // type.
        val mbData = data as? MBMessageInterface

        return mbData?.messageType?.ordinal
    }

    @SuppressWarnings("ComplexMethod")
    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int): BaseMessageViewHolder? =
            when (MBMessageInterface.MBMessageType.values()[viewType]) {
                MBMessageInterface.MBMessageType.PROFILE_NUDGE -> {
                    NudgeViewHolder(layoutInflater.inflate(R.layout.profile_nudge_card, parent, false))
                }

                MBMessageInterface.MBMessageType.PAYMENT_REQUEST -> {
                    PaymentViewHolder(layoutInflater.inflate(R.layout.payment_card, parent, false))
                }

                MBMessageInterface.MBMessageType.INVITE_REQUEST -> {
                    // Invite requests reuse the payment card layout, bound by InviteViewHolder.
                    InviteViewHolder(layoutInflater.inflate(R.layout.payment_card, parent, false))
                }
                else -> {
                    // Any other message type gets no holder here.
                    null
                }
            }

}
