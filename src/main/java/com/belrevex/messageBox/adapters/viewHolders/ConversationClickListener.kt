/*
 * Passes a tap on a conversation row to the holder's presenter onClick.
 */
package com.belrevex.messageBox.adapters.viewHolders

import android.view.View

internal class ConversationClickListener(
		private val holder: ConversationViewHolder
) : View.OnClickListener {
	override fun onClick(view: View) {
		holder.presenter.onClick()
	}
}
