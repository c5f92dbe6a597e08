/*
 * Shows the email-sent registration screen, filling the check-your-email string with the email
 * held in RegistrationState. Its got-it button, through EmailSentGotItClickListener, calls
 * navigateToHome first and clearVerificationState second, so RegistrationState is cleared only
 * after HomeActivity has been started.
 */
package com.ebay.app.userAccount.register.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.userAccount.registration.RegistrationState
import com.drarotor.android.beta.R

class EmailSentFragment : BaseRegistrationFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_registration_fragment_email_sent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showEmailSentMessage()
        requireView().findViewById<Button>(com.ebay.app.R.id.registration_get_started_got_it)!!.setOnClickListener(EmailSentGotItClickListener(this))
    }

    private fun showEmailSentMessage() {
        val textView = requireView().findViewById<TextView>(com.ebay.app.R.id.registration_email_sent_button)!!

        val checkYourEmailString = getString(R.string.Registration_CheckYourEmail)
        // String.format puts the stored email into the resource string's placeholder, so this must
        // run before RegistrationState is cleared.
        textView.text = String.format(checkYourEmailString, getUserEmail())
    }

    fun clearVerificationState() = RegistrationState.clear()

    private fun getUserEmail() = RegistrationState.getUserEmail()

    fun navigateToHome() {
        val intent = Intent(context, HomeActivity::class.java)
        // If a HomeActivity is already in the task, CLEAR_TOP finishes the activities above it,
        // including the registration screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
