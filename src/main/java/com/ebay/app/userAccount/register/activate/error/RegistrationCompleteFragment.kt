/*
 * Shows the last registration screen, with a welcome line formatted with the app name and a
 * button. A click on the button goes through CompleteButtonListener to the companion's
 * handleCompleteClick, which calls the private navigateToHome.
 */
package com.ebay.app.userAccount.register.activate.error

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.userAccount.register.fragments.BaseRegistrationFragment
import com.drarotor.android.beta.R

class RegistrationCompleteFragment : BaseRegistrationFragment() {

    companion object {

        /**
         * Placed in the companion so the listener can call the private navigateToHome, since a
         * companion may access its class's private members.
         */
        fun handleCompleteClick(fragment: RegistrationCompleteFragment) {
            fragment.navigateToHome()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.new_activation_fragment_complete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.registration_complete_welcome)!!.text =
                getString(R.string.Registration_welcome, getString(R.string.app_name))
        requireView().findViewById<Button>(R.id.registration_complete_button)!!.setOnClickListener(CompleteButtonListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun navigateToHome() {
        val intent = Intent(context, HomeActivity::class.java)
        // With CLEAR_TOP, a HomeActivity already in the task is brought forward and the activities
        // above it are closed, instead of a new one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }
}
