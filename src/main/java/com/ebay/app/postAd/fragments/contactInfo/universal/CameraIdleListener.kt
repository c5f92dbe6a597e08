/*
 * Reacts to the map camera coming to rest by telling the owning fragment's presenter the move
 * ended, then redrawing the map through the fragment.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import android.util.Log
import com.google.android.gms.maps.GoogleMap

internal class CameraIdleListener(
    val owner: PostAdUniversalLocationFragment
) : GoogleMap.OnCameraIdleListener {

    override fun onCameraIdle() {
        Log.d(PostAdUniversalLocationFragment.TAG, "Map's Camera is Idle")
        owner.presenter?.onCameraMoveEnded()
        owner.refreshMap()
    }
}
