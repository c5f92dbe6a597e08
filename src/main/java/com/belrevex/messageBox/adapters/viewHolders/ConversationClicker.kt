/*
 * Receives taps and long presses on a conversation row, with its id and activation flag.
 */
package com.belrevex.messageBox.adapters.viewHolders

interface ConversationClicker {

	fun onConversationClick(conversationId: String, activated: Boolean)

	fun onConversationLongClick(conversationId: String, activated: Boolean): Boolean

}
