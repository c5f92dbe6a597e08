/*
 * Presenter for a system-message row: bind casts the item to ConversationSystemMessageViewModel
 * and stores it, sets the spannable text and the timestamp, then blanks the sender.
 */
package com.belrevex.messageBox.adapters.viewHolders

import com.belrevex.messageBox.models.ConversationSystemMessageViewModel
import com.belrevex.messageBox.models.MessageBoxItem

class ConversationSystemMessageViewHolderPresenter(
		private val view: ConversationSystemMessageView
) : ProfileImageActions {
	private lateinit var messageViewModel: ConversationSystemMessageViewModel
	private fun MessageBoxItem.toSystemMessageViewModel(): ConversationSystemMessageViewModel {
		if (this !is ConversationSystemMessageViewModel) throw IllegalArgumentException("$this was not a ConversationSystemMessageViewModel! Only a ConversationSystemMessageViewModel can be displayed with the ConversationSystemMessageViewHolder!")
		return this
	}

	private fun clearSender() {
		// The sender is set to an empty string on every bind, so a recycled row never shows an
		// earlier sender.
		view.setSender("")
	}

	fun bind(data: MessageBoxItem) {
		messageViewModel = data.toSystemMessageViewModel()
		bindText()
		clearSender()
	}

	private fun bindText() {
		val model = messageViewModel
		view.setMessageText(model.message.text)
		// An empty timeStamp hides the timestamp view, while the message text is still set.
		view.setVisible(model.timeStamp.isNotEmpty())
		view.setTimestamp(model.timeStamp)
	}

	/**
	 * Profile taps do nothing on system messages.
	 */
	override fun onProfileClick() = Unit
}
