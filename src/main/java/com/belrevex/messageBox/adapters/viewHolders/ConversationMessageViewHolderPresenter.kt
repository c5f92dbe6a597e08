/*
 * Presenter for a chat-message row: bind casts the item to ConversationMessageViewModel and stores
 * it, then sets the row's text and status, sets its user, and may pass the message to the
 * repository. copy, resend and onProfileClick act on the stored model.
 */
package com.belrevex.messageBox.adapters.viewHolders

import com.belrevex.messageBox.models.ConversationMessageViewModel
import com.belrevex.messageBox.models.MessageBoxItem
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.repositories.ConversationRepository
import com.belrevex.messageBox.repositories.MessageCreator

class ConversationMessageViewHolderPresenter(
		private val view: ConversationMessageView,
		private val repository: ConversationRepository = ConversationRepository.instance,
		private val messageCreator: MessageCreator = MessageCreator.instance
) : ProfileImageActions {
	/**
	 * Set only by bind; every other method reads it and throws
	 * UninitializedPropertyAccessException if bind has not run.
	 */
	private lateinit var messageViewModel: ConversationMessageViewModel
	private fun MessageBoxItem.toMessageViewModel(): ConversationMessageViewModel {
		// Any other MessageBoxItem type is rejected with IllegalArgumentException.
		if (this !is ConversationMessageViewModel) throw IllegalArgumentException("$this was not a ConversationMessageViewModel! Only a ConversationMessageViewModel can be displayed with the ConversationMessageViewHolder!")
		return this
	}

	private fun bindText() {
		val model = messageViewModel
		// Only PENDING counts as pending; every other state, FAILED included, clears the flag.
		view.setPending(model.message.state == State.PENDING)
		view.setTimestamp(model.message.text)
		view.setStatus(model.message.state, model.message.sender)
		// Visibility follows the model's timeStamp: an empty string hides the view, any other
		// value shows it.
		view.setTextVisible(model.timeStamp.isNotEmpty())
		view.setText(model.timeStamp)
	}

	private fun bindUser() {
		val model = messageViewModel
		val user = model.conversationUser
		view.setUserName(user.imageUrl)
	}

	private fun bindStatus() {
		val model = messageViewModel
		// All three checks must hold: counter-party sender, state DELIVERED or SENT, and a
		// non-blank identifier; otherwise bind calls nothing on the repository.
		if (model.message.sender == MessageSender.COUNTER_PARTY
				&& model.message.state in arrayOf(State.DELIVERED, State.SENT)
				&& model.message.identifier.isNotBlank()
		) repository.sendMessage(model.conversationId, model.message)
	}

	fun bind(data: MessageBoxItem) {
		messageViewModel = data.toMessageViewModel()
		bindText()
		bindUser()
		bindStatus()
	}

	fun copy() {
		val model = messageViewModel
		view.copyMessage(model.message.text)
	}

	fun resend() {
		val message = messageViewModel.message
		// Only a FAILED message is resent, passing its text and the message itself; any other
		// state makes this a no-op.
		if (message.state == State.FAILED) messageCreator.sendText(message.text, message)
	}

	override fun onProfileClick() {
		view.showUser(messageViewModel.conversationUser)
	}
}
