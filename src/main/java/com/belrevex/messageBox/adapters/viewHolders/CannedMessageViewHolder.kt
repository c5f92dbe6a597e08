/*
 * Shows one canned message in a list row: the row view is built from the layout at construction,
 * and each bind sets the text and a click listener.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.extensions.createContextView
import com.belrevex.messageBox.layouts.CannedMessageLayout
import com.belrevex.messageBox.models.CannedMessage
import com.belrevex.messageBox.repositories.MessageCreator

class CannedMessageViewHolder(
        private val layout: CannedMessageLayout,
        context: Context,
        internal val messageCreator: MessageCreator = MessageCreator.instance
) : RecyclerView.ViewHolder(layout.createContextView(context)) {

	fun bind(message: CannedMessage) {
		// Each bind makes a new listener holding this holder and the current message, so a
		// recycled row never keeps an earlier message.
		layout.container.setOnClickListener(ItemClickListener(this, message))
		layout.message.setText(message.text)
	}

}
