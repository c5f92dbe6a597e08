/*
 * Handles a tap on the edit-my-details preference by showing a Cancel/Continue confirmation dialog
 * tagged "editMyDetails" and owned by the settings fragment, which reacts to the positive choice.
 */
package com.ebay.app.settings.fragments

import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceScreen

import com.drarotor.android.beta.R
import com.ebay.app.common.fragments.dialogs.ActionDialog

class EditDetailsClickListener(
    private val settingsFragment: SettingsFragment,
    private val screen: PreferenceScreen
) : Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        val builder = ActionDialog.ActionDialogBuilder("editMyDetails")
        builder.setNegativeButton(settingsFragment.getString(R.string.Cancel))
        builder.setPositiveButton(settingsFragment.getString(R.string.Continue))
        // Passing the fragment's class routes the Continue press back to the settings fragment.
        builder.setPositiveListener(settingsFragment.javaClass)
        builder.setTitle(settingsFragment.getString(R.string.my_details_settings_clickout))
        builder.setMessage(settingsFragment.getString(R.string.my_details_settings_clickout_message))
        // An empty Bundle is the callback object, so the confirm callback receives no extra data.
        builder.setCallbackObject(Bundle())

        // Shown with the fragment's activity and support fragment manager.
        builder.build().showReplacing(settingsFragment.activity, settingsFragment.supportFragmentManager)
        return true
    }
}
