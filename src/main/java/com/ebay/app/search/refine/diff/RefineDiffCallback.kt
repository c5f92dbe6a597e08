/*
 * Tells RecyclerView's DiffUtil how refine drawer rows correspond between an old list and a new
 * one. Two rows count as the same item when they share a sourceId and a class and a per-type key
 * field matches. Their contents are then compared by rules that depend on the row type. Each
 * change carries the new row as its payload. Rows that match none of the listed types never
 * compare equal, so DiffUtil treats them as removed and then reinserted.
 */
package com.ebay.app.search.refine.diff

import androidx.recyclerview.widget.DiffUtil
import com.ebay.app.search.refine.models.RefineDrawerBlankSpaceRow
import com.ebay.app.search.refine.models.DividerRow
import com.ebay.app.search.refine.models.RefineDrawerLabelRow
import com.ebay.app.search.refine.models.RefineDrawerOptionRow
import com.ebay.app.search.refine.models.RefineDrawerQuickFilterRow
import com.ebay.app.search.refine.models.RefineDrawerRow
import com.ebay.app.search.refine.models.RefineDrawerTextEntryRow

/**
 * A diff callback to support efficient updating of an item in a list within a RecyclerView.
 */
internal class RefineDiffCallback(private val oldList: List<RefineDrawerRow>, private val newList: List<RefineDrawerRow>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * The identity key depends on the row type. For example, two option rows with the same
     * sourceId, title and subtitle are the same item even if other fields differ. The casts depend
     * on the class check before them, because && stops at the first false.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return (oldItem.sourceId == newItem.sourceId
            && oldItem::class.java == newItem::class.java
            && when (oldItem) {
                is RefineDrawerLabelRow -> oldItem.label == (newItem as RefineDrawerLabelRow).label
                is RefineDrawerQuickFilterRow -> oldItem.hint == (newItem as RefineDrawerQuickFilterRow).hint
                is RefineDrawerOptionRow -> oldItem.title == (newItem as RefineDrawerOptionRow).title && oldItem.subtitle == newItem.subtitle
                is RefineDrawerTextEntryRow -> oldItem.label == (newItem as RefineDrawerTextEntryRow).label
                is RefineDrawerBlankSpaceRow -> true
                is DividerRow -> true
                else -> false
            })
    }


    /**
     * DiffUtil calls this only for pairs that areItemsTheSame accepted. A quick filter row with
     * unchanged text still counts as changed when the new row has isReset set. A text entry row
     * counts as changed only when its value goes from non-empty to empty: "ab" to "" is a change,
     * but "ab" to "abc" is not.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        return (oldItem.sourceId == newItem.sourceId
            && oldItem::class.java == newItem::class.java
            && when (oldItem) {
                is RefineDrawerLabelRow -> oldItem == newItem
                is RefineDrawerQuickFilterRow -> oldItem.text == (newItem as RefineDrawerQuickFilterRow).text && !newItem.isReset
                is RefineDrawerOptionRow -> oldItem == newItem
                is RefineDrawerTextEntryRow -> !(oldItem.value.isNotEmpty() && (newItem as RefineDrawerTextEntryRow).value.isEmpty())
                is RefineDrawerBlankSpaceRow -> true
                is DividerRow -> true
                else -> false
            })
    }

    /**
     * The payload is a one-element list holding the new row, so a partial bind can update from it
     * without a full rebind.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
        listOf(newList[newItemPosition])
}
