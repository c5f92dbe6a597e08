package com.ebay.app.advertising.sponsored.views

import android.content.Context
import com.ebay.app.adverts.display.tracking.DefaultAdRenderer

/**
 * AdSense text ad shown above the content (ad page and zero-result search): it takes only the
 * height of its text.
 */
class SponsoredAdTextView(context: Context) : DefaultAdRenderer(context) {
    init {
        minimumHeight = 0
    }
}
