package com.belrevex.messageBox.adapters.viewHolders

import android.content.Context
import com.belrevex.messageBox.extensions.createContextView
import com.belrevex.messageBox.layouts.CannedMessageRecyclerLayout
import com.belrevex.messageBox.models.CannedMessageList
import com.belrevex.messageBox.models.MessageBoxItem

class CannedMessagesViewHolder(
        private val layout: CannedMessageRecyclerLayout,
        context: Context
) : BaseMessageViewHolder(layout.createContextView(context)) {

	/**
	 * Only a CannedMessageList is accepted; any other MessageBoxItem throws IllegalArgumentException, so
	 * the adapter must use this holder for that type alone.
	 */
	override fun <T : MessageBoxItem> bind(data: T) {
		if (data !is CannedMessageList) throw IllegalArgumentException("$data was not a CannedMessageList! Only a CannedMessageList can be displayed with the CannedMessagesViewHolder!")
		showCannedMessages(data)
	}

	/**
	 * The whole list goes to the nested recycler view in one call.
	 */
	private fun showCannedMessages(cannedMessageList: CannedMessageList) {
		layout.recyclerView.setCannedMessageList(cannedMessageList)
	}

}
