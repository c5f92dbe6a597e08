/*
 * Tracks a quick filter row's text to switch the placeholder and clear controls. bind must run
 * first, because it sets enabled from isShowExtraButton, and applyText reads that flag.
 */
package com.ebay.app.search.refine.adapters.viewHolders.binders

import com.ebay.app.search.refine.models.RefineDrawerQuickFilterRow

class TextBinder(private var viewHolder: TextView2) {

    interface TextView2 {
        fun showClear()
        fun hideClear()
        fun showPlaceholder()
        fun hidePlaceholder()
    }

    private var lastText = ""
    private var enabled = false

    fun bind(text: String, data: RefineDrawerQuickFilterRow) {
        enabled = data.isShowExtraButton

        applyText(text)
    }

    /**
     * Returns whether text differs from the last applied text, e.g. "a" followed by "a" gives
     * false. The clear control follows emptiness even when enabled is false.
     */
    fun updateText(text: String): Boolean {
        val isDifferent = lastText != text

        if (text.isEmpty()) {
            viewHolder.hideClear()
        } else {
            viewHolder.showClear()
        }

        applyText(text)
        return isDifferent
    }

    private fun applyText(text: String) {
        if (enabled) {
            if (text.isEmpty()) {
                viewHolder.showPlaceholder()
            } else {
                viewHolder.hidePlaceholder()
            }
        } else {
            viewHolder.hidePlaceholder()
        }

        lastText = text
    }
}
