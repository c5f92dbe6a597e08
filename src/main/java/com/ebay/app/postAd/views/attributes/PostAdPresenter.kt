package com.ebay.app.postAd.views.attributes

import com.ebay.app.common.models.ad.Ad

/**
 * Keeps the photo preview of the post screen on the ad being posted.
 */
class PostAdPresenter(private val view: View) {

    /**
     * The preview of the post screen.
     */
    interface View

    var postingAd: Ad? = null
        private set

    fun setPostingAd(ad: Ad) {
        postingAd = ad
    }
}
