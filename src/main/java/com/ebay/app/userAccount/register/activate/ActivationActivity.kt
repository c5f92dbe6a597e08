/*
 * Hosts the account activation flow: it builds the first fragment from its own arguments plus the
 * "activity" and "Email" intent extras, hides the toolbar once created, and sends back and Up
 * presses through the fragment back stack before closing itself.
 */
package com.ebay.app.userAccount.register.activate

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.ebay.app.base.BaseFragment
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.userAccount.register.activate.error.ActivationProgressFragment
import com.drarotor.android.beta.R

class ActivationActivity : BaseDrawerActivity() {

    override fun getInitialFragment(): BaseFragment {
        // Falls back to an empty bundle when there are no arguments, so the puts below always have
        // a bundle to write into.
        val args = arguments ?: Bundle()

        // Copy the referrer activity and the email from the intent so the fragment gets a single bundle
        args.putString("activity", intent.getStringExtra("activity"))

        args.putString("Email", intent.getStringExtra("Email"))

        return ActivationProgressFragment().apply {
            arguments = args
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActionBarToolbar?.visibility = View.GONE
    }

    override fun atTopLevelScreen(): Boolean {
        return false
    }

    override fun getActivityTitle(): String {
        return getString(R.string.register_almost_there)
    }

    override fun onBackPressed() {
        // With no back stack entries left, back closes the activity; otherwise only the top
        // fragment is popped.
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow takes the same path as back.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
