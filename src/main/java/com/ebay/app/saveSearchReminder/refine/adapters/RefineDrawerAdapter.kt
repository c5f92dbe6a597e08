/*
 * Shows refine drawer rows in a RecyclerView, with one layout and view holder per row type. Rows
 * arrive only through RefineDrawerListUpdateEvent on the default EventBus. Each update is diffed
 * against the current list and applied as fine-grained changes. The bus subscription and the
 * RefineDrawerDataProvider are active only between resume and pause, so updates are received only
 * after resume. Attach and detach of row views are forwarded to their holders.
 */
package com.ebay.app.saveSearchReminder.refine.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.attribute.util.RefineDrawerDataProvider
import com.ebay.app.search.refine.diff.RefineDiffCallback
import com.ebay.app.search.ready.RefineDrawerListUpdateEvent
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.refine.adapters.viewHolders.ChildAttributeViewHolder
import com.ebay.app.search.refine.adapters.viewHolders.ExpandableRefineViewHolder
import com.ebay.app.search.refine.adapters.viewHolders.QuickFilterViewHolder
import com.ebay.app.search.refine.adapters.viewHolders.RefineBaseViewHolder
import com.ebay.app.search.refine.adapters.viewHolders.RefineGroupViewHolder
import com.ebay.app.search.refine.adapters.viewHolders.RefineItemViewHolder
import com.ebay.app.search.refine.adapters.viewHolders.TextEntryViewHolder
import com.ebay.app.search.refine.models.RefineDrawerRow
import com.ebay.app.search.refine.models.RefineDrawerRowType
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RefineDrawerAdapter(searchParameters: SearchParameters) : RecyclerView.Adapter<RefineBaseViewHolder>() {

    private val dataSource = RefineDrawerDataProvider(searchParameters)

    /**
     * Starts empty, so the drawer shows nothing until the first update event; onEvent replaces it
     * as a whole.
     */
    private var items : List<RefineDrawerRow> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RefineBaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Matches the ordinal returned by getItemViewType; a row type with no branch here throws
        // NotImplementedError when its first row is created.
        return when (viewType) {
            RefineDrawerRowType.LABEL.ordinal -> {
                val labelRow = inflater.inflate(R.layout.search_attribute_label_refine, parent, false)
                ExpandableRefineViewHolder(labelRow)
            }
            RefineDrawerRowType.TEXT_ENTRY.ordinal -> {
                val itemLauncherRow = inflater.inflate(R.layout.search_attr_list_item_single_edit_text, parent, false)
                TextEntryViewHolder(itemLauncherRow)
            }
            RefineDrawerRowType.OPTION.ordinal -> {
                val childAttributeView = inflater.inflate(R.layout.search_attr_list_item_child, parent, false)
                ChildAttributeViewHolder(childAttributeView)
            }
            RefineDrawerRowType.DIVIDER.ordinal -> {
                val accordionDivider = inflater.inflate(R.layout.refine_drawer_thick_divider, parent, false)
                RefineGroupViewHolder(accordionDivider)
            }
            RefineDrawerRowType.QUICK_FILTER.ordinal -> {
                val quickFilterRow = inflater.inflate(R.layout.quick_filter_edit_text_self_contained, parent, false)
                QuickFilterViewHolder(quickFilterRow)
            }
            RefineDrawerRowType.BLANK.ordinal -> {
                val bottomSpaceRow = inflater.inflate(R.layout.refine_drawer_blank_scroll_space, parent, false)
                RefineItemViewHolder(bottomSpaceRow)
            }
            else -> throw NotImplementedError("Unknown drawer type: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RefineBaseViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onBindViewHolder(holder: RefineBaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // Binds without payloads, and all holders other than TextEntryViewHolder, take the full
        // path through super, which calls the two-argument onBindViewHolder; a TextEntryViewHolder
        // with a non-empty payload list only has its text updated.
        if (payloads.isEmpty() || holder !is TextEntryViewHolder) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        holder.updateText(items[position])
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    /**
     * Priority 1 puts this subscriber ahead of priority-0 subscribers in the same thread mode;
     * MAIN delivery keeps adapter changes on the UI thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefineDrawerListUpdateEvent) {
        // The diff is computed before items is swapped and dispatched after it, so the adapter
        // already reports the new size when RecyclerView applies the changes; true turns on move
        // detection.
        val diffResult = DiffUtil.calculateDiff(RefineDiffCallback(this.items, event.refineDrawerList), true)
        this.items = event.refineDrawerList
        diffResult.dispatchUpdatesTo(this)
    }

    fun pause() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        dataSource.pause()
    }

    fun resume() {
        // EventBus throws when an object is registered twice, so the check makes repeated resume
        // calls safe to repeat.
        if (!EventBus.getDefault().isRegistered(this)) { EventBus.getDefault().register(this) }
        dataSource.resume()
    }

    override fun onViewAttachedToWindow(holder: RefineBaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.onAttached()
    }

    override fun onViewDetachedFromWindow(holder: RefineBaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached()
    }
}
