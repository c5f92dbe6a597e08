/*
 * Contract for a post-ad view: showing and clearing the ad image, loading it from a URL or a file,
 * removing child views, and exposing the ad being posted.
 */
package com.ebay.app.postAd.views

import com.ebay.app.common.models.ad.Ad
import java.io.File

interface PostAdView {
    fun showAdImage()

    fun clearAdImage()

    fun setAdImageWithUrl(imageUrl: String)

    fun setAdImageWithFile(imageFile: File)

    fun removeAllViews()

    val postingAd: Ad
}
