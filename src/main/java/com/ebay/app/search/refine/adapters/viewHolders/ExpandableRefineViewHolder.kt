/*
 * Binds a refine-drawer label row by letting LabelBinder drive its views through the LabelView
 * callbacks. In bind, the row is cast first, then the base class binds it, then the presenter
 * fills the label, value, suffix and arrow, and finally the base click listener is attached. Each
 * view is looked up on first use and asserted non-null, so a layout missing one of these ids
 * throws only when that view is first touched.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ebay.app.R
import com.ebay.app.search.refine.adapters.viewHolders.binders.LabelBinder
import com.ebay.app.search.refine.models.RefineDrawerLabelRow
import com.ebay.app.search.refine.models.RefineDrawerRow

class ExpandableRefineViewHolder(
    itemView: View
) : RefineBaseViewHolder(itemView),
    LabelBinder.LabelView {
    /**
     * The presenter gets this holder as its view, so it calls back into the setters below from
     * presenter.bind.
     */
    private val presenter = LabelBinder(this)
    private val label: TextView by lazy {
        itemView.findViewById<TextView>(R.id.labelText)!!
    }
    private val value: TextView by lazy {
        itemView.findViewById<TextView>(R.id.valueText)!!
    }
    private val valueSuffix: TextView by lazy {
        itemView.findViewById<TextView>(R.id.valueSuffixText)!!
    }
    private val searchAttrLinearLayout: LinearLayout by lazy {
        itemView.findViewById<LinearLayout>(R.id.searchAttLinearLayout)!!
    }
    private val expandedStateImageView by lazy {
        itemView.findViewById<ImageView>(R.id.expandedStateImageView)!!
    }

    override fun setValueSuffix(text: String) {
        valueSuffix.text = text
    }

    override fun setValue(text: String) {
        // When a value is shown, the label shrinks from 16 to 12 so it reads as a caption above
        // the value; hideValue restores 16 and hides the whole value row.
        searchAttrLinearLayout.visibility = View.VISIBLE
        value.text = text
        label.textSize = LABEL_TEXT_ACTIVE
    }

    override fun hideValue() {
        searchAttrLinearLayout.visibility = View.GONE
        label.textSize = LABEL_TEXT_INACTIVE
    }

    override fun setLabel(text: String) {
        label.text = text
    }

    override fun showExpanded() {
        // The arrow animates to -180 degrees when expanded and back to 0 when collapsed. Because
        // these are absolute rotations, repeated calls leave it at the same angle.
        expandedStateImageView.animate().rotation(ROTATION_BACK).start()
    }

    override fun showCollapsed() {
        expandedStateImageView.animate().rotation(ROTATION_FORWARD).start()
    }

    override fun bind(data: RefineDrawerRow) {
        // Casting first means a row that is not a RefineDrawerLabelRow fails before any binding happens.
        val labelRow = data as RefineDrawerLabelRow
        super.bind(data)
        presenter.bind(labelRow)
        // clickListener comes from RefineBaseViewHolder; it is set again on every bind, so a
        // recycled holder always has it.
        itemView.setOnClickListener(clickListener)
    }

    companion object {
        private const val ROTATION_FORWARD = 0f
        private const val ROTATION_BACK = -180f
        private const val LABEL_TEXT_ACTIVE = 12f
        private const val LABEL_TEXT_INACTIVE = 16f
    }
}
