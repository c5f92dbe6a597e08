/*
 * Forwards the phone switch state to setPhoneRequired; the cast throws unless the view's presenter
 * is a StatefulContactPresenter.
 */
package com.ebay.app.postAd.views

import android.widget.CompoundButton
import com.ebay.app.postAd.views.attributes.StatefulContactPresenter

class PhoneSwitchListener(private val contactViewUK: ContactViewUK) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        (contactViewUK.presenter as StatefulContactPresenter).setPhoneRequired(isChecked)
    }
}
