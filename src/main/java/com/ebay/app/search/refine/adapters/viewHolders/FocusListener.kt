/*
 * When the row's text field gains focus, posts a RefineDrawerRowTextFieldFocusedEvent with the
 * holder's current adapter position. Losing focus posts nothing.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.view.View
import com.ebay.app.search.ready.RefineDrawerRowTextFieldFocusedEvent
import org.greenrobot.eventbus.EventBus

internal class FocusListener(private val viewHolder: TextInputViewHolder) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            EventBus.getDefault().post(RefineDrawerRowTextFieldFocusedEvent(viewHolder.adapterPosition))
        }
    }

}
