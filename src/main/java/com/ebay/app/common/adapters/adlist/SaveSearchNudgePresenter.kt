/*
 * Attaches the nudge's click listener and shows the nudge only while the search is not yet saved.
 */
package com.ebay.app.common.adapters.adlist

import com.ebay.app.search.models.SaveSearchNudge

class SaveSearchNudgePresenter(private val view: SaveSearchNudgeView) {
    fun bind(nudge: SaveSearchNudge) {
        view.setupClickListener()
        view.setVisible(!nudge.isSavedSearch)
    }

    interface SaveSearchNudgeView {
        fun setupClickListener()
        fun setVisible(value: Boolean)
    }
}
