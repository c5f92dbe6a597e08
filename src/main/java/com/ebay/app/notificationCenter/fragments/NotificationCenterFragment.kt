/*
 * Wraps the library's NotificationsFragment in a plain FrameLayout, so the app's screen supplies
 * the title and the library supplies the list.
 */
package com.ebay.app.notificationCenter.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belrevex.notificationCenter.fragment.NotificationsFragment
import com.drarotor.android.beta.R
import com.ebay.app.base.BaseFragment

/** Holds the notification-centre library's list in the app's screen. */
class NotificationCenterFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The container id is set in code because replace looks up the container by that id in
        // this fragment's view.
        val root = FrameLayout(inflater.context).apply { id = R.id.notification_center_container }
        // Runs only on a fresh start: after a recreation the child fragment manager restores the
        // list itself, and replacing it again would throw away the restored list and its state.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.notification_center_container, NotificationsFragment()).commit()
        }
        return root
    }

    override fun getActionBarTitle(): String = getString(R.string.Notifications)
}
