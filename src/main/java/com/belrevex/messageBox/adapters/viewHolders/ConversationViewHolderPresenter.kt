/*
 * Decides what a conversation row shows: bind stores the ConversationViewModel, then calls the
 * ConversationViewHolderView for details, status, subtitle and activation, in that order. Status
 * and subtitle each choose one view call by priority.
 */
package com.belrevex.messageBox.adapters.viewHolders

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.TextSanitizer
import com.belrevex.messageBox.extensions.containsImageUrl
import com.belrevex.messageBox.extensions.latestMessage
import com.belrevex.messageBox.extensions.hasAdContent
import com.belrevex.messageBox.extensions.hasUnreadMessages
import com.belrevex.messageBox.extensions.isLastMessageFromMe
import com.belrevex.messageBox.models.ChatMessage
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.ConversationViewModel
import com.belrevex.messageBox.models.SendingImageMessage
import com.belrevex.messageBox.models.UploadingImageMessage

class ConversationViewHolderPresenter(
		private val view: ConversationViewHolderView,
		private val imageService: TextSanitizer = MessageBox.instance.messageBoxProvider.imageService
) {
	/**
	 * Set by bind, so onClick and onLongClick throw if they run before it.
	 */
	private lateinit var viewModel: ConversationViewModel

	private fun bindName() {
		view.setActivated(viewModel.isActivated)
	}

	private fun bindDetails() {
		val conversation = viewModel.conversation
		view.setName(conversation.ad.title)
		view.setSubtitle(conversation.counterParty.name)
		view.showImage(conversation.ad.imageUrl)
		view.setTimestamp(viewModel.timeStamp)
	}

	private fun bindStatus() {
		val conversation = viewModel.conversation
		// The first match wins. For example, a conversation with ad content and 3 unread shows
		// default, not the unread count of 3.
		when {
			conversation.hasAdContent() -> view.showDefault()
			conversation.hasUnreadMessages() -> view.showUnread(conversation.unreadCount)
			conversation.isLastMessageFromMe() -> view.showFailed()
			else -> view.resetStyle()
		}
	}

	private fun bindSubtitle() {
		val latestMessage = viewModel.conversation.latestMessage
		when {
			// A non-empty draft wins even when the latest message is a photo, and a null latest
			// message falls through to resetTitle.
			viewModel.draft.indices.any() -> view.showDraft(viewModel.draft)
			isImageMessage(latestMessage) -> view.showPhoto()
			latestMessage is ConversationMessage -> view.showTitle(latestMessage.text)
			else -> view.resetTitle()
		}
	}

	fun bind(viewModel: ConversationViewModel) {
		this.viewModel = viewModel
		bindDetails()
		bindStatus()
		bindSubtitle()
		bindName()
	}

	/**
	 * Uploading and sending images always count, and a ConversationMessage counts only if
	 * containsImageUrl returns true. Null and any other type are not images.
	 */
	private fun isImageMessage(message: ChatMessage?) = when (message) {
		is UploadingImageMessage,
		is SendingImageMessage -> true
		is ConversationMessage -> message.containsImageUrl(imageService)
		else -> false
	}

	fun onClick() {
		view.onConversationClick(viewModel.conversation.identifier, viewModel.isActivated)
	}

	fun onLongClick(): Boolean {
		return view.onConversationLongClick(viewModel.conversation.identifier, viewModel.isActivated)
	}
}
