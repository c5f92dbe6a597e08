/*
 * Calls copy() on the holder's actions and always returns true, so the long press counts as
 * consumed.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.view.View

internal class MessageLongClickListener(
		private val holder: ConversationMessageViewHolder
) : View.OnLongClickListener {
	override fun onLongClick(view: View): Boolean {
		return holder.actions.copy().let { true }
	}
}
