/*
 * Forwards taps on the gallery button to the presenter's updateRemaining, reaching the presenter
 * through the activity's companion getPresenter.
 */
package com.ebay.app.postAd.activities

import android.view.View

class GalleryClickListener(private val activity: PostAdCameraActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        PostAdCameraActivity.getPresenter(activity).updateRemaining()
    }

}
