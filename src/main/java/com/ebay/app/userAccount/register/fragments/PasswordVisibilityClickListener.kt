/*
 * Toggles the get-started password field between masked and visible text on each click, then
 * resets its typeface.
 */
package com.ebay.app.userAccount.register.fragments

import android.graphics.Typeface
import android.text.InputType
import android.view.View
import com.ebay.app.R
import com.ebay.app.common.widgets.MaterialEditText

class PasswordVisibilityClickListener(private val owner: RegistrationGetStartedFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // By default setting the textview to password display mode will turn the text mode to monospace
        // Setting the typeface will revert this
        val inputTypeVisible = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        // Masked input combines TYPE_CLASS_TEXT with the password variation, while the visible
        // case sets only its variation constant.
        val inputTypeInvisible = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT

        // If inputType matches either masked form, the field becomes visible; any other value,
        // including the visible one, becomes masked. The view is looked up again on every use.
        owner.requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedPasswdText)!!.inputType = if (owner.requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedPasswdText)!!.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD || owner.requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedPasswdText)!!.inputType == inputTypeInvisible) inputTypeVisible else inputTypeInvisible
        owner.requireView().findViewById<MaterialEditText>(R.id.registrationGetStartedPasswdText)!!.setTypeface(Typeface.DEFAULT)
    }
}
