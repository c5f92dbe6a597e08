/*
 * Supplies CardViewHolder with the resource ids of the gallery's recycler view and its "view all"
 * control.
 */
package com.ebay.app.home.adapters.viewHolders

import android.view.View
import com.drarotor.android.beta.R

class GalleryWidgetHolder(view: View) : CardViewHolder(view) {
    override fun getRecyclerViewId(): Int {
        return R.id.homeFeedGalleryRecyclerView
    }
    override fun getViewAllId(): Int {
        return R.id.homeFeedGalleryViewAll
    }
}
