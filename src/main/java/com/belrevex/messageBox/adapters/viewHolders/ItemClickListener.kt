/*
 * Click handler that sends its canned message's text through the holder's message creator whenever
 * the view is tapped.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.view.View
import com.belrevex.messageBox.models.CannedMessage

internal class ItemClickListener(
    private val holder: CannedMessageViewHolder,
    private val item: CannedMessage
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.messageCreator.sendMessage(item.text)
    }
}
