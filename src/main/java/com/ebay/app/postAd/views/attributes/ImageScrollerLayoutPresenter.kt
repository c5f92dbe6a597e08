package com.ebay.app.postAd.views.attributes

import com.ebay.app.postAd.config.PostAdConfig

/**
 * Shows the picture strip only where ads can have pictures.
 */
class ImageScrollerLayoutPresenter(private val view: View) {

    interface View {
        fun show()
        fun hide()
    }

    fun attach() {
        if (PostAdConfig.getInstance().imageGridColumns > 0) {
            view.show()
        } else {
            view.hide()
        }
    }
}
