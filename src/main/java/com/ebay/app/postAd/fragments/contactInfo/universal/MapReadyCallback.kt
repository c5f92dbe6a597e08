package com.ebay.app.postAd.fragments.contactInfo.universal

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback

internal class MapReadyCallback(
    val owner: PostAdUniversalLocationFragment
) : OnMapReadyCallback {

    override fun onMapReady(map: GoogleMap) {
        owner.googleMap = map
        owner.googleMap?.let { googleMap ->
            googleMap.a(false)
            googleMap.b(false)
            googleMap.d().c(true)
            googleMap.d().d(false)
            googleMap.d().b(false)
            googleMap.d().a(false)
            owner.presenter?.initialiseFromAd()
            // Listeners attach 100 ms later, after initialiseFromAd has run, so camera moves it
            // starts right away go unreported.
            owner.rootView?.postDelayed(DeferredMapSetup(googleMap, this), 100)
        }
    }
}
