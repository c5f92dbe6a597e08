/*
 * Click listener that flips the favorites toggle of the given ad holder.
 */
package com.ebay.app.common.adapters.adlist

import android.view.View

import com.ebay.app.common.models.ad.Ad

class CheckToggleListener(
    private val holder: AdViewHolder<*>,
    private val ad: Ad
) : View.OnClickListener {

    override fun onClick(view: View) {
        AdViewHolder.favoritesToggleOf(holder).toggle()
    }
}
