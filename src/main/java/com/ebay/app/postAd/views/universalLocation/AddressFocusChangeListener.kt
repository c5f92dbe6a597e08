/*
 * Relays focus changes of the address field to the presenter, which publishes the typed address
 * when focus is lost.
 */
package com.ebay.app.postAd.views.universalLocation

import android.view.View

internal class AddressFocusChangeListener constructor(private val owner: UniversalLocationAddressEditText) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        owner.presenter.onFocusChanged(hasFocus)
    }
}
