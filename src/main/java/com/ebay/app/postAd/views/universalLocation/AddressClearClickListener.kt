/*
 * Forwards taps on the clear button to the owning view's presenter, which empties the address and
 * posts an empty value.
 */
package com.ebay.app.postAd.views.universalLocation

import android.view.View

internal class AddressClearClickListener constructor(private val owner: UniversalLocationAddressEditText) : View.OnClickListener {

    override fun onClick(view: View) {
        owner.presenter.onClearInput()
    }
}
