/*
 * Renders one option row in the refine drawer as an indented child with a name, an optional
 * subtitle, an optional count and a checkmark. bind casts the row, lets the base class bind it,
 * then hands it to a CountBinder that was built with this holder as its CountView. The overrides
 * set text, visibility and padding on the row's views. Each padding method sets all four sides, so
 * switching states replaces the padding rather than adding to it.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.search.refine.adapters.viewHolders.binders.CountBinder
import com.ebay.app.search.refine.models.RefineDrawerOptionRow
import com.ebay.app.search.refine.models.RefineDrawerRow
import com.drarotor.android.beta.R
import org.jetbrains.anko.dimen
import org.jetbrains.anko.dip

class ChildAttributeViewHolder(itemView: View) : RefineBaseViewHolder(itemView), CountBinder.CountView {

    private var presenter = CountBinder(this)
    private val titleView: TextView by lazy { itemView.findViewById<TextView>(com.ebay.app.R.id.title)!! }
    private val subtitleView: TextView by lazy { itemView.findViewById<TextView>(com.ebay.app.R.id.subtitle)!! }
    private val childCountView: TextView by lazy { itemView.findViewById<TextView>(com.ebay.app.R.id.child_count)!! }
    private val checkmarkView: ImageView by lazy { itemView.findViewById<ImageView>(com.ebay.app.R.id.check_view)!! }

    /*Padding from the left for child items*/
    override fun clearState() {
        itemView.setPadding(
                itemView.context.dimen(R.dimen.refine_child_attribute_row_left_padding),
                itemView.context.dip(8),
                itemView.context.dip(16),
                itemView.context.dip(8))
    }

    override fun hideCount() {
        childCountView.visibility = View.GONE
    }

    override fun hideTitle() {
        subtitleView.visibility = View.GONE
    }

    /**
     * Selected rows use the no-results left padding and taller 10dp/24dp/10dp insets, not the
     * 8dp/16dp/8dp of the other states.
     */
    override fun showSelectedState() {
        itemView.setPadding(
                itemView.context.dimen(R.dimen.refine_no_results_attribute_row_left_padding),
                itemView.context.dip(10),
                itemView.context.dip(24),
                itemView.context.dip(10))
    }

    /**
     * Applies the same padding as a parent row.
     */
    override fun showParentState() {
        itemView.setPadding(
                itemView.context.dimen(R.dimen.refine_parent_attribute_row_left_padding),
                itemView.context.dip(8),
                itemView.context.dip(16),
                ViewUtils.dpToPixels(8, itemView.resources))
    }

    /**
     * The cast runs before any binding, so a row of another type throws ClassCastException with
     * the views untouched; the click listener is replaced on every bind so a recycled holder
     * reports its current row.
     */
    override fun bind(data: RefineDrawerRow) {
        val item = data as RefineDrawerOptionRow
        super.bind(data)
        presenter.bind(item)
        itemView.setOnClickListener(ChildItemClickListener(this, data))
    }


    override fun setDescription(contentDescription: String, title: String) {
        super.setDescription(contentDescription, title)
    }

    override fun setTitle(text: String) {
        subtitleView.text = text
        subtitleView.visibility = View.VISIBLE
    }

    override fun setName(text: String) {
        titleView.text = text
    }

    override fun setCount(text: String) {
        childCountView.text = text
        childCountView.visibility = View.VISIBLE
    }

    override fun hideIcon() {
        checkmarkView.visibility = View.GONE
    }

    /**
     * Showing the checkmark also hides the count, so a checked row never shows both until setCount
     * makes the count visible again.
     */
    override fun showIcon() {
        checkmarkView.visibility = View.VISIBLE
        childCountView.visibility = View.GONE
    }
}
