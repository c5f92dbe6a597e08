package com.ebay.app.notificationCenter.activities

import com.drarotor.android.beta.R
import com.ebay.app.base.BaseFragment
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.notificationCenter.fragments.NotificationCenterFragment

/** The notification centre, opened from the drawer; signing in is required (see LoginSource). */
class NotificationCenterActivity : BaseDrawerActivity() {

    override fun getActivityTitle(): String = getString(R.string.Notifications)

    override fun getInitialFragment(): BaseFragment = NotificationCenterFragment()
}
