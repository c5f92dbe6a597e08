/*
 * Passes keyboard editor actions to the presenter. It returns true for Done, marking the action
 * consumed; other actions return false, so the TextView handles them normally.
 */
package com.ebay.app.postAd.views.universalLocation

import android.view.KeyEvent
import android.widget.TextView

internal class AddressEditorActionListener constructor(private val owner: UniversalLocationAddressEditText) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?) = owner.presenter.onEditorAction(actionId)
}
