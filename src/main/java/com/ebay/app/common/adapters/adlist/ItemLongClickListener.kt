/*
 * Forwards long presses by adapter position to the holder's listener and returns true to consume
 * them.
 */
package com.ebay.app.common.adapters.adlist

import android.view.View

class ItemLongClickListener(
    private val holder: AdViewHolder<*>
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        holder.getItemInteractionListener().onItemLongPressed(holder.adapterPosition)
        return true;
    }
}
