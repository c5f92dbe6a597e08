/*
 * Display operations for one chat-message row, called by ConversationMessageViewHolderPresenter
 * when it binds a message, copies a message or handles a profile click.
 */
package com.belrevex.messageBox.adapters.viewHolders

import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State

interface ConversationMessageView {

	fun copyMessage(text: String)

	fun showUser(user: ConversationUser)

	fun setStatus(state: State, sender: MessageSender)

	fun setTextVisible(visible: Boolean)

	fun setUserName(name: String)

	fun setPending(pending: Boolean)

	fun setText(text: String)

	fun setTimestamp(timestamp: String)

}
