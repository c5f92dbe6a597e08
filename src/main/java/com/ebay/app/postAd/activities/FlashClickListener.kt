/*
 * Forwards taps on the flash button to the presenter's toggleFlash, reaching the presenter through
 * the activity's companion getPresenter.
 */
package com.ebay.app.postAd.activities

import android.view.View

class FlashClickListener(private val activity: PostAdCameraActivity): View.OnClickListener {

    override fun onClick(v: View?) {
        PostAdCameraActivity.getPresenter(activity).toggleFlash()
    }

}
