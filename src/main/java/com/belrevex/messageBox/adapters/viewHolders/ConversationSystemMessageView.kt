/*
 * Display operations for a system-message row, driven by its presenter.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.text.Spannable

interface ConversationSystemMessageView {

	fun setMessageText(text: Spannable)

	fun setVisible(visible: Boolean)

	fun setSender(sender: String)

	fun setTimestamp(timestamp: String)

}
