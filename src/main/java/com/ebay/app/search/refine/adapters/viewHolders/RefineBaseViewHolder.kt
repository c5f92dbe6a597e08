/*
 * Base for refine drawer row holders: subclasses override the empty bind and lifecycle hooks and
 * attach clickListener to their views. Taps are posted as bus events that carry only the holder's
 * adapter position, so the receiver must look the row up itself.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.logging.AppLog
import com.ebay.app.search.ready.RefineDrawerRowClickedEvent
import com.ebay.app.search.ready.RefineDrawerRowExtraIconClickedEvent
import com.ebay.app.search.refine.models.RefineDrawerRow
import org.greenrobot.eventbus.EventBus

abstract class RefineBaseViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {

    companion object {
        private val TAG = AppLog.tagFor(RefineBaseViewHolder::class.java)
    }

    protected val clickListener: View.OnClickListener = ItemClickListener(this)

    open fun bind(data: RefineDrawerRow) {

    }

    open fun onRecycled() {

    }

    open fun onAttached() {

    }

    open fun onDetached() {

    }

    internal fun postItemClick() {
        AppLog.debug(TAG, "ItemClick")
        // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder has no current
        // position, and the event carries that value unchanged.
        EventBus.getDefault().post(RefineDrawerRowClickedEvent(adapterPosition))
    }

    internal fun postItemExtraIconClick() {
        AppLog.debug(TAG, "ItemExtraIconClick")
        EventBus.getDefault().post(RefineDrawerRowExtraIconClickedEvent(adapterPosition))
    }

    protected open fun setDescription(contentDescription: String, title: String) {
        // An empty contentDescription falls back to the title, so accessibility text is present
        // whenever the title is.
        if (contentDescription != "") {
            itemView.contentDescription = contentDescription
        } else {
            itemView.contentDescription = title
        }
    }


}
