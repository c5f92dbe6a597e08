package com.ebay.app.common.location.dialog

/**
 * Callback interface implemented by the containing Activity
 * to receive the distance the user picks in a DistanceDialogFragment.
 */
interface OnDistanceSelectListener {
    /**
     * Triggered when the user selects a distance in the DistanceDialogFragment.
     */
    fun onDistanceValueSelected(distance: String)
}
