/*
 * Forwards item clicks, with the holder's current adapter position, to its interaction listener.
 */
package com.ebay.app.common.adapters.adlist

import android.view.View

class ItemClickListener(
    private val holder: AdViewHolder<*>
) : View.OnClickListener {

    override fun onClick(view: View) {
        holder.getItemInteractionListener().onItemClick(view, holder.adapterPosition)
    }
}
