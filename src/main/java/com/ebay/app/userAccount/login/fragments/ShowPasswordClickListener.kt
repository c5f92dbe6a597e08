package com.ebay.app.userAccount.login.fragments

import android.graphics.Typeface
import android.text.InputType
import android.view.View
import android.widget.EditText
import com.drarotor.android.beta.R

/**
 * Shows or hides the password typed on the sign-in screen.
 */
class ShowPasswordClickListener(private val owner: LoginFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val password = owner.requireView().findViewById<EditText>(R.id.new_login_fragment_password)!!
        val hidden = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        password.inputType = if (password.inputType == hidden) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            hidden
        }
        // A password input type switches to monospace; keep the default typeface.
        password.typeface = Typeface.DEFAULT
        password.setSelection(password.text.length)
    }
}
