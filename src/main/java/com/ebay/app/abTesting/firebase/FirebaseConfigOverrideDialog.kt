/*
 * Edits the local value of one remote config key in a text field. OK stores the text as the
 * override, the neutral button removes it, and cancel changes nothing. The key comes from the
 * arguments set by newInstance.
 */
package com.ebay.app.abTesting.firebase

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.ebay.app.common.debug.getFallbackOverride
import com.ebay.app.common.debug.putFallbackOverride
import com.ebay.app.common.debug.removeFallbackOverride
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment

/**
 * Debug dialog that sets a local value for one remote config key, or removes it.
 */
class FirebaseConfigOverrideDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val key = requireArguments().getString(KEY_CONFIG).orEmpty()
        val input = EditText(requireContext()).apply {
            // Shows the current override, or the remote value when there is none; if neither
            // exists the field opens empty. Pressing OK on an unchanged field still writes an
            // override.
            setText(getFallbackOverride(key) ?: FirebaseRemoteConfigManager.getConfig().getString(key, ""))
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(key)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> putFallbackOverride(key, input.text.toString()) }
            .setNeutralButton("Remove override") { _, _ -> removeFallbackOverride(key) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val KEY_CONFIG = "configKey"

        fun newInstance(configKey: String) = FirebaseConfigOverrideDialog().apply {
            arguments = Bundle().apply { putString(KEY_CONFIG, configKey) }
        }
    }
}
