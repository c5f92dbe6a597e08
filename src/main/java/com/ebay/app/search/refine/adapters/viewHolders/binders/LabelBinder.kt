/*
 * Fills a LabelView from a label row: the label is always set, and the value and suffix are shown
 * only when value is non-empty, otherwise hidden. The expanded flag chooses the expanded or
 * collapsed look.
 */
package com.ebay.app.search.refine.adapters.viewHolders.binders

import android.text.TextUtils
import com.ebay.app.search.refine.models.RefineDrawerLabelRow

class LabelBinder(private var viewHolder: LabelView) {

    interface LabelView {
        fun setLabel(label: String)
        fun setValue(value: String)
        fun hideValue()
        fun setValueSuffix(suffix: String)
        fun showExpanded()
        fun showCollapsed()
    }

    fun bind(data: RefineDrawerLabelRow) {
        viewHolder.setLabel(data.label)
        if (!TextUtils.isEmpty(data.value)) {
            viewHolder.setValue(data.value)
            // The suffix is set only together with a value; when value is empty it is left
            // untouched.
            viewHolder.setValueSuffix(data.valueSuffix)
        } else {
            viewHolder.hideValue()
        }

        if (data.expanded) {
            viewHolder.showExpanded()
        } else {
            viewHolder.showCollapsed()
        }
    }

}
