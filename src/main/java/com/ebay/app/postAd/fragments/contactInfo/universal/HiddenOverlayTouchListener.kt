/*
 * Touch listener that makes the owning fragment stop listening for tooltip dismissal, then returns
 * false so the touch is not consumed and still reaches the view.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import android.util.Log
import android.view.MotionEvent
import android.view.View

internal class HiddenOverlayTouchListener(
    val owner: PostAdUniversalLocationFragment
) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        Log.d(PostAdUniversalLocationFragment.TAG, "Hidden overlay onTouch event...")
        owner.stopTooltipDismissListening()
        return false
    }
}
