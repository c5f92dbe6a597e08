/*
 * Click listener that empties the owning quick filter's edit text when its clear button is tapped.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.view.View
import com.ebay.app.search.refine.models.RefineDrawerRow

internal class ClearTextClickListener(private val owner: QuickFilterViewHolder, private val model: RefineDrawerRow) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.editTextView.setText("")
    }
}
