package com.ebay.app.adverts.display.tracking

import android.content.Context
import com.drarotor.android.beta.R

/**
 * AdSense ad in the results list, inset like the result cards.
 */
class SrpAdRenderer(context: Context) : DefaultAdRenderer(context) {
    init {
        val margin = resources.getDimensionPixelSize(R.dimen.afsh_srp_margins_width) / 2
        setPadding(margin, 0, margin, 0)
    }
}
