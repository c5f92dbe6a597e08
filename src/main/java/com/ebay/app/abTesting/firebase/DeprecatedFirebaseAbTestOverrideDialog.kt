/*
 * Lists every pairing of a deprecated test's group with a status, plus a final remove entry. A
 * picked pairing is written as an override under that group's own key. The base key comes from the
 * arguments set by newInstance; a missing one becomes an empty string.
 */
package com.ebay.app.abTesting.firebase

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.ebay.app.common.debug.putAbTestOverride
import com.ebay.app.common.debug.removeOverride
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import java.util.Locale

/**
 * Debug dialog that sets the status of one group of a deprecated Firebase A/B test
 * ("<baseKey>_a".."_d"), or removes the local overrides of the test.
 */
class DeprecatedFirebaseAbTestOverrideDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val baseKey = requireArguments().getString(KEY_BASE).orEmpty()
        val groups = DeprecatedFirebaseAbTest.TestGroup.values()
        // Groups are outer and statuses inner, so n groups give 3n choices in group order. REMOVE
        // then sits at index 3n, which the click handler tells apart because which is not below
        // choices.size.
        val choices = groups.flatMap { group -> STATUSES.map { group to it } }
        val options = choices.map { (group, status) -> "${group.name} $status" } + REMOVE
        return AlertDialog.Builder(requireContext())
            .setTitle(baseKey)
            .setItems(options.toTypedArray()) { _, which ->
                if (which < choices.size) {
                    val (group, status) = choices[which]
                    putAbTestOverride(groupKey(baseKey, group), status)
                } else {
                    // Removing clears the override of every group of the test, not only one.
                    groups.forEach { removeOverride(groupKey(baseKey, it)) }
                }
            }
            .create()
    }

    /**
     * Builds the key of one group; for example, base "sOldTest" with a group named B gives
     * "sOldTest_b". Locale.ROOT keeps the lowercasing independent of the device language.
     */
    private fun groupKey(baseKey: String, group: DeprecatedFirebaseAbTest.TestGroup) =
        baseKey + "_" + group.name.lowercase(Locale.ROOT)

    companion object {
        private const val KEY_BASE = "baseKey"
        private const val REMOVE = "Remove overrides"
        private val STATUSES = listOf("@off", "@on", "@onTesting")

        fun newInstance(baseKey: String) = DeprecatedFirebaseAbTestOverrideDialog().apply {
            arguments = Bundle().apply { putString(KEY_BASE, baseKey) }
        }
    }
}
