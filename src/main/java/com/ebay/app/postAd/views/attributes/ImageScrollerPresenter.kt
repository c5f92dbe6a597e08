package com.ebay.app.postAd.views.attributes

import com.ebay.app.common.config.AppConfig
import com.ebay.app.postAd.config.PostAdConfig
import com.ebay.app.postAd.views.PostAdView
import java.io.File

/**
 * Fills the picture strip of the post screen from the ad being posted: its pictures (the local
 * file while there is one, else the picture's URL), then the "add photo" tile while more can be
 * added, scrolled to the end.
 */
class ImageScrollerPresenter(private val view: PostAdView, private val appConfig: AppConfig) {

    fun refresh() {
        view.removeAllViews()
        val pictures = view.postingAd.pictures
        for (picture in pictures) {
            val localPath = picture.localPath
            val url = picture.adListUrl
            if (localPath != null && File(localPath).exists()) {
                view.setAdImageWithFile(File(localPath))
            } else if (url != null) {
                view.setAdImageWithUrl(url)
            }
        }
        if (pictures.size < PostAdConfig.getInstance().imageGridColumns) {
            view.clearAdImage()
        }
        view.showAdImage()
    }
}
