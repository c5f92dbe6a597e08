/*
 * Maps one option row onto a CountView: the name and accessibility text are always set, and the
 * subtitle and count are each shown or hidden. One of three state looks is then applied, followed
 * by the check icon. Each branch makes exactly one show or hide call, so a reused view keeps no
 * state from an earlier row.
 */
package com.ebay.app.search.refine.adapters.viewHolders.binders

import android.text.TextUtils
import com.ebay.app.search.refine.models.RefineDrawerOptionRow
import java.text.NumberFormat

class CountBinder(private var viewHolder: CountView) {

    interface CountView {
        fun setName(name: String)
        fun setTitle(title: String)
        fun setCount(count: String)
        fun hideCount()
        fun setDescription(contentDescription: String, title: String)
        fun showParentState()
        fun showSelectedState()
        fun clearState()
        fun hideTitle()
        fun showIcon()
        fun hideIcon()
    }

    fun bind(data: RefineDrawerOptionRow) {
        viewHolder.setName(data.title)
        viewHolder.setDescription(data.contentDescription, data.title)

        if (!TextUtils.isEmpty(data.subtitle)) {
            viewHolder.setTitle(data.subtitle)
        } else {
            viewHolder.hideTitle()
        }

        val count = formatCount(data.childCount)
        if (!TextUtils.isEmpty(count)) {
            viewHolder.setCount(count)
        } else {
            viewHolder.hideCount()
        }

        // isNoResults is checked first, so a row that is both no-results and a parent gets the
        // selected look.
        if (data.isNoResults) {
            viewHolder.showSelectedState()
        } else if (data.isParent) {
            viewHolder.showParentState()
        } else {
            viewHolder.clearState()
        }

        if (data.isChecked) {
            viewHolder.showIcon()
        } else {
            viewHolder.hideIcon()
        }
    }

    /**
     * Counts that are non-numeric, zero or negative give "", which hides the count; "1234" is
     * formatted for the default locale, e.g. 1,234 in US English.
     */
    private fun formatCount(rawCount: String): String {
        val count = rawCount.toLongOrNull()
        return if (count != null && count > 0) {
            NumberFormat.getInstance().format(count)
        } else {
            ""
        }
    }
}
