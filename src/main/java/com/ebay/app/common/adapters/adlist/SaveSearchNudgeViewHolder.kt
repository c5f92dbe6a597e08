/*
 * List holder for the save-search nudge that also serves as its presenter's view. bind hands the
 * model to a presenter created with this holder, which calls back to set the item click listener
 * and the card visibility.
 */
package com.ebay.app.common.adapters.adlist

import android.view.View

import com.ebay.app.common.adapters.AdListRecyclerViewAdapter
import com.ebay.app.common.utils.extensions.changeVisibility
import com.ebay.app.search.models.SaveSearchNudge
import com.drarotor.android.beta.R

class SaveSearchNudgeViewHolder(view: View) :
    BaseAdHolder<SaveSearchNudge>(view),
    SaveSearchNudgePresenter.SaveSearchNudgeView {

    private val presenter = SaveSearchNudgePresenter(this)

    override fun setupClickListener() {
        itemView.setOnClickListener(SaveSearchClickListener)
    }

    /**
     * Only the inner card layout is toggled; the item view itself stays in the list.
     */
    override fun setVisible(isVisible: Boolean) {
        val layout = itemView.findViewById<View>(R.id.save_search_nudge_card_layout)!!
        layout.changeVisibility(isVisible)
    }

    override fun getDisplayType(): AdListRecyclerViewAdapter.DisplayType =
        AdListRecyclerViewAdapter.DisplayType.SAVED_SEARCH_NUDGE

    override fun bind(ad: SaveSearchNudge) {
        presenter.bind(ad)
    }
}
