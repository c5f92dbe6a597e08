/*
 * Hosts the message box inside a drawer activity. It supplies the title and builds a
 * MessageBoxSdkFragment that carries the activity's arguments, and on creation it asks
 * MessageBoxNotifier to show all notifications.
 */
package com.ebay.app.messageBoxSdk.activities

import android.os.Bundle
import com.ebay.app.base.BaseFragment
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.messageBox.push.notifications.MessageBoxNotifier
import com.ebay.app.messageBoxSdk.fragments.MessageBoxSdkFragment
import com.drarotor.android.beta.R

class MessageBoxSdkActivity : BaseDrawerActivity() {

    override fun getActivityTitle(): String = getString(R.string.MessageBox)

    public override fun getInitialFragment(): BaseFragment {
            val fragment = MessageBoxSdkFragment()
            // Arguments are copied only when present; otherwise the fragment keeps its own.
            if (arguments != null) {
                fragment.arguments = arguments
            }
            return fragment
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initNotifications()
    }
    private fun initNotifications() {
        MessageBoxNotifier().showAllNotifications()
    }

}
