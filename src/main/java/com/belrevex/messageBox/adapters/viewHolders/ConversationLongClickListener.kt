/*
 * Passes a long press on a row to the presenter and returns its consumed flag.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.view.View

internal class ConversationLongClickListener(
		private val holder: ConversationViewHolder
) : View.OnLongClickListener {
	override fun onLongClick(view: View): Boolean {
		return holder.presenter.onLongClick()
	}
}
