/*
 * Forwards each click on the header icon to LocationHeaderWidgetHolder.postIconPosition.
 */
package com.ebay.app.home.adapters.viewHolders

import android.view.View

class IconClickListener(private val holder: LocationHeaderWidgetHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        holder.postIconPosition()
    }
}
