/*
 * Forwards every change in the display-name field to the presenter, which validates it and updates
 * the Done button.
 */
package com.ebay.app.userAccount.edit.views

import android.text.Editable
import com.ebay.app.common.utils.SimpleTextWatcher

class NameTextWatcher(private val view: EditUserProfileView) : SimpleTextWatcher() {

    override fun afterTextChanged(editable: Editable?) {
        // Runs after each edit. The field's full current text is passed on, not only the change.
        this.view.getPresenter().onDisplayNameChanged(editable.toString())
    }
}
