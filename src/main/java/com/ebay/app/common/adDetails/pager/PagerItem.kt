/*
 * Contract for one pager page: it builds its view and may free resources on release.
 */
package com.ebay.app.common.adDetails.pager

import android.view.View
import android.view.ViewGroup

interface PagerItem {
    fun createView(position: Int, container: ViewGroup, listener: View.OnClickListener?): View
    fun release(container: ViewGroup) {}
}
