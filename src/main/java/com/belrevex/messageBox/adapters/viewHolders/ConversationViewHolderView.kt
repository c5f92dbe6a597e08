/*
 * Calls ConversationViewHolderPresenter makes to draw a conversation row and to report its clicks.
 */
package com.belrevex.messageBox.adapters.viewHolders

interface ConversationViewHolderView {

	fun resetTitle()

	fun showFailed()

	fun resetStyle()

	fun onConversationClick(conversationId: String, activated: Boolean)

	fun showImage(imageUrl: String)

	fun onConversationLongClick(conversationId: String, activated: Boolean): Boolean

	fun showUnread(count: Int)

	fun setTimestamp(timeStamp: String)

	fun setSubtitle(text: String)

	fun setName(text: String)

	fun setActivated(activated: Boolean)

	fun showPhoto()

	fun showDefault()

	fun showTitle(text: String)

	/**
	 * Receives only the raw draft text, and the implementation adds the label.
	 */
	fun showDraft(draft: String)

}
