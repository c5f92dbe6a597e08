/*
 * Sets a ToggleView from a text entry row: isParent chooses toggle on or off, and
 * isLastTextInputFieldInSelection shows or hides the expanded icon.
 */
package com.ebay.app.search.refine.adapters.viewHolders.binders

import com.ebay.app.search.refine.models.RefineDrawerTextEntryRow

class ToggleBinder(private var viewHolder: ToggleView) {

    interface ToggleView {
        fun showToggleOn()
        fun showToggleOff()
        fun showExpandedIcon()
        fun hideExpandedIcon()
    }

    /**
     * Both checks make one show or hide call each, so a reused view is fully reset.
     */
    fun bind(data: RefineDrawerTextEntryRow) {
        if (data.isParent) {
            viewHolder.showToggleOn()
        } else {
            viewHolder.showToggleOff()
        }

        if (data.isLastTextInputFieldInSelection) {
            viewHolder.showExpandedIcon()
        } else {
            viewHolder.hideExpandedIcon()
        }
    }

}
