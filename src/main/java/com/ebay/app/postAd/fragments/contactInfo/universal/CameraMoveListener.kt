/*
 * Sorts each camera move start by its reason and passes it to the owning fragment's presenter as
 * either a user move or an app move, using the fragment's cameraMoving flag to limit the
 * map-changed tracking call.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import android.util.Log
import com.google.android.gms.maps.GoogleMap

internal class CameraMoveListener(
    val owner: PostAdUniversalLocationFragment
) : GoogleMap.OnCameraMoveStartedListener {

    override fun onCameraMoveStarted(reason: Int) {
        when (reason) {
            // Gesture and API-animation starts are both treated as user moves, and every other
            // reason counts as an app move.
            GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE,
            GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION -> {
                Log.d(PostAdUniversalLocationFragment.TAG, "User moved the map.")
                // Tracking runs only while cameraMoving is false, and setting the flag afterwards
                // stops later moves from tracking again until it is cleared.
                if (!owner.cameraMoving) {
                    owner.tracker?.trackLocationMapChanged(owner.postingAd)
                    owner.cameraMoving = true
                }
                owner.presenter?.onCameraMoveStartedByUser()
            }
            else -> {
                Log.d(PostAdUniversalLocationFragment.TAG, "Map moved by the app.")
                owner.presenter?.onCameraMoveStartedByApp()
            }
        }
    }
}
