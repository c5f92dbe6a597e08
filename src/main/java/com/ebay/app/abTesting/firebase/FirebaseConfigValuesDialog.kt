/*
 * Shows one line per remote config key, in the form "key: value", sorted by key, as a read-only
 * message.
 */
package com.ebay.app.abTesting.firebase

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment

/**
 * Debug dialog listing the remote config keys with the values the app reads for them.
 */
class FirebaseConfigValuesDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val config = FirebaseRemoteConfigManager.getConfig()
        // Values are read through FirebaseConfigWrapper, so an empty remote value shows as blank
        // after the colon, and with no remote config the list is empty.
        val text = config.getAppConfigKeys().sorted().joinToString("\n") { "$it: ${config.getString(it, "")}" }
        return AlertDialog.Builder(requireContext())
            .setTitle("Remote config")
            .setMessage(text)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        fun newInstance() = FirebaseConfigValuesDialog()
    }
}
