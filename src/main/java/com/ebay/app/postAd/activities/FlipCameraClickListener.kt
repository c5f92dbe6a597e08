/*
 * Forwards taps on the flip-camera button to the presenter's toggleCamera, reaching the presenter
 * through the activity's companion getPresenter.
 */
package com.ebay.app.postAd.activities

import android.view.View

class FlipCameraClickListener(private val activity: PostAdCameraActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        PostAdCameraActivity.getPresenter(activity).toggleCamera()
    }

}
