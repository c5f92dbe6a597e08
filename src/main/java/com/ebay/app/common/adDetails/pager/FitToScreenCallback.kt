/*
 * Load callback that switches the given zoom view to fit-to-screen display once an image load
 * completes.
 */
package com.ebay.app.common.adDetails.pager

import com.ebay.app.common.glide.LoadCallback
import com.ebay.app.common.widgets.ZoomImageView
import com.ebay.app.common.widgets.ZoomImageViewBase

class FitToScreenCallback(private val view: ZoomImageView) : LoadCallback {
    override fun onComplete() {
        view.displayType = ZoomImageViewBase.DisplayType.FIT_TO_SCREEN
    }
}
