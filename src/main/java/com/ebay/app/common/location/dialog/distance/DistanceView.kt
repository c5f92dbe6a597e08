/*
 * Callback through which a distance picker returns the chosen value.
 */
package com.ebay.app.common.location.dialog.distance

import com.ebay.app.common.models.ad.SupportedValue

interface DistanceView {

    fun onValueSelected(value: SupportedValue)
}
