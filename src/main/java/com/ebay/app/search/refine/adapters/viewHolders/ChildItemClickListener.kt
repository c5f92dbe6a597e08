/*
 * Passes a tap on a child attribute row to its view holder's postItemClick, whichever view was
 * tapped.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.view.View
import com.ebay.app.search.refine.models.RefineDrawerRow

internal class ChildItemClickListener(
    private val viewHolder: ChildAttributeViewHolder,
    private val data: RefineDrawerRow?
) : View.OnClickListener {
    override fun onClick(view: View) {
        viewHolder.postItemClick()
    }
}
