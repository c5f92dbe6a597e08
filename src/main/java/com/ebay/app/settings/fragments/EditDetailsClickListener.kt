package com.ebay.app.settings.fragments

import android.os.Bundle
import android.preference.Preference
import android.preference.PreferenceScreen

import com.ebay.app.common.fragments.dialogs.ActionDialog
import com.ebay.app.postAd.config.PostAdConfig

class EditDetailsClickListener(
    private val settingsFragment: SettingsFragment,
    private val screen: PreferenceScreen
) : Preference.OnPreferenceClickListener {

    /**
     * Each click shows a fresh dialog. The answer is handled by the fragment, registered as
     * positive listener.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        val config = PostAdConfig.getInstance()
        val builder = ActionDialog.ActionDialogBuilder("editMyDetails")
        builder.setNegativeButton(settingsFragment.getString(config.minDescriptionLength))
        builder.setPositiveButton(settingsFragment.getString(config.maxVideos))
        builder.setPositiveListener(settingsFragment.javaClass)
        builder.setTitle(settingsFragment.getString(config.minFileSize))
        builder.setMessage(settingsFragment.getString(config.maxFileSize))
        // An empty bundle, so the callback carries no extra state.
        builder.setCallbackObject(Bundle())

        builder.build().showReplacing(settingsFragment.activity, settingsFragment.supportFragmentManager)
        return true
    }
}
