/*
 * Callback SelectedLocationPresenter uses to show the id of a selected location.
 */
package com.ebay.app.common.location.activity.presenter

interface SelectedLocationView {
    fun showSelectedLocationId(value: String)
}
