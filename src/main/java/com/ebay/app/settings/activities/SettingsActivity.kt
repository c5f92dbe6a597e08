package com.ebay.app.settings.activities

import android.os.Bundle
import android.view.View
import com.ebay.app.base.BaseFragment
import com.ebay.app.common.activities.BaseDrawerActivity
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.settings.fragments.SettingsFragment
import com.drarotor.android.beta.R

/**
 * Hosts the settings screen. The settings are a framework preference fragment, so they sit in the
 * content area through the framework fragment manager, and the dialogs they open answer through
 * this activity.
 */
class SettingsActivity : BaseDrawerActivity(), BaseDialogFragment.ClickListener, BaseDialogFragment.CustomLayoutListener {

    override fun getActivityTitle(): String = getString(R.string.Settings)

    override fun getInitialFragment(): BaseFragment = BaseFragment()

    override fun atTopLevelScreen(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .replace(fragmentContainer, SettingsFragment(), SettingsFragment::class.java.name)
                    .commit()
        }
    }

    private val settingsFragment: SettingsFragment?
        get() = fragmentManager.findFragmentByTag(SettingsFragment::class.java.name) as SettingsFragment?

    override fun onClick(dialogName: String, which: Int, callbackObject: Bundle) {
        settingsFragment?.onClick(dialogName, which, callbackObject)
    }

    override fun onCustomLayoutInflated(dialogName: String, inflatedView: View, callbackObject: Bundle) {
        settingsFragment?.onCustomLayoutInflated(dialogName, inflatedView, callbackObject)
    }
}
