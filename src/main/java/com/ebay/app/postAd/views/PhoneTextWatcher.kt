/*
 * On every phone edit, saves the phone through the presenter first, then notifies the view's
 * data-change listener.
 */
package com.ebay.app.postAd.views

internal class PhoneTextWatcher(private val contactView: ContactView) : ContactView.SimpleTextWatcher() {
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        contactView.presenter.savePhone()
        contactView.notifyDataChanged()
    }
}
