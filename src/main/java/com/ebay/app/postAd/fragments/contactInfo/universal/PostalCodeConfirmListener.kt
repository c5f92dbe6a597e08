/*
 * Confirms a postal code typed into a dialog: AddressValidator checks the text, and a valid code
 * is passed to the presenter, saved by the fragment and closes the dialog.
 */
package com.ebay.app.postAd.fragments.contactInfo.universal

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.ebay.app.common.utils.AddressValidator
import com.ebay.app.common.utils.ViewUtils
import com.drarotor.android.beta.R

internal class PostalCodeConfirmListener(
    val owner: PostAdUniversalLocationFragment,
    val postalCodeInput: EditText,
    val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(view: View) {
        ViewUtils.hideSoftInputForView(owner.activity, view)
        val postalCode = postalCodeInput.getText().toString()
        if (AddressValidator.isPostalCode(postalCode)) {
            owner.presenter?.setPostalCode(postalCode)
            owner.saveLocation()
            dialog.dismiss()
        } else {
            owner.showErrorMessage(R.string.PostPostalCodeInvalidMessage)
        }
    }
}
