/*
 * Forwards clicks on a quick filter's extra icon to the owning view holder.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.view.View

internal class ExtraButtonClickListener(private val owner: QuickFilterViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.postItemExtraIconClick()
    }
}
