/*
 * Map helpers that prepare a GoogleMap for a static preview by turning off its toolbar, compass
 * and zoom controls. They also place a custom pin marker built from a drawable resource, and
 * convert between GeoLocation and LatLng.
 */
package com.belrevex.messageBox.extensions

import android.graphics.Bitmap
import androidx.appcompat.content.res.AppCompatResources
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.models.GeoLocation as Address2
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import org.jetbrains.anko.dip

internal fun GoogleMap.setupMap() {
    val options = GoogleMapOptions().apply {
        liteMode(true)
    }
    mapType = options.mapType

    uiSettings?.isMapToolbarEnabled = false
    uiSettings?.isCompassEnabled = false
    uiSettings?.isZoomControlsEnabled = false
}

internal fun GoogleMap.addPinMarker(latLng: LatLng) {
    val marker = MarkerOptions().apply {
        position(latLng)
        icon(BitmapDescriptorFactory.fromBitmap(createPinBitmap()))
        // Centres the pin horizontally and places the anchor 84% of the way down the icon, so on
        // the 64dip bitmap the point sits about 54dip from the top.
        anchor(0.5f, 0.84f)
    }
    addMarker(marker)
}

private fun createPinBitmap(): Bitmap {
    val context = MessageBox.instance.messageBoxProvider.application
    // Throws if the pin drawable cannot be loaded; the context comes from the MessageBox
    // singleton's application.
    val drawable = AppCompatResources.getDrawable(context, R.drawable.mb_image_place_pin)!!
    return drawable.toBitmap(context.dip(64), context.dip(64))
}

internal fun Address2.toLatLng() = LatLng(latitude, longitude)

internal fun LatLng.toGeoLocation() = Address2(latitude, longitude)
