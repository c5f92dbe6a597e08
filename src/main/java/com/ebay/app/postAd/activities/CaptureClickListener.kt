/*
 * Forwards taps on the capture button to the presenter's takePicture, reaching the presenter
 * through the activity's companion getPresenter.
 */
package com.ebay.app.postAd.activities

import android.view.View

class CaptureClickListener(private val activity: PostAdCameraActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        PostAdCameraActivity.getPresenter(activity).takePicture()
    }

}
