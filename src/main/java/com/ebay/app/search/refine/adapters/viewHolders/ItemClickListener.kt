/*
 * Forwards any click on the view to the holder's postItemClick.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.view.View

internal class ItemClickListener(val holder: RefineBaseViewHolder): View.OnClickListener {
    override fun onClick(view: View?) {
        holder.postItemClick()
    }

}
