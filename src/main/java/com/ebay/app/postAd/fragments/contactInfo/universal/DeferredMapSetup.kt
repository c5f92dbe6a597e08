/*
 * Runnable that attaches the owning fragment's camera idle and move-start listeners to the map,
 * reaching the fragment through the map-ready callback's owner.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import com.google.android.gms.maps.GoogleMap

internal class DeferredMapSetup(
    private val map: GoogleMap,
    private val owner: MapReadyCallback
) : Runnable {

    override fun run() {
        map.setOnCameraIdleListener(owner.owner.cameraIdleListener)
        map.setOnCameraMoveStartedListener(owner.owner.cameraMoveStartedListener)
    }
}
