/*
 * Offers each FirebaseBucketName by its name, in enum order, followed by a remove entry. Picking a
 * bucket stores the bucket's enum name as the override value for the key passed to newInstance.
 * Picking the last entry removes that override.
 */
package com.ebay.app.abTesting.firebase

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.ebay.app.common.debug.putOverride
import com.ebay.app.common.debug.removeOverride
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment

/**
 * Debug dialog that puts a Firebase A/B test in a chosen bucket, or removes the local override.
 */
class FirebaseAbTestOverrideDialog : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val key = requireArguments().getString(KEY_TEST).orEmpty()
        val buckets = FirebaseBucketName.values()
        // The remove entry sits at index buckets.size, one past the last bucket name, which is how
        // the click handler tells the two cases apart.
        val options = buckets.map { it.name } + REMOVE
        return AlertDialog.Builder(requireContext())
            .setTitle(key)
            .setItems(options.toTypedArray()) { _, which ->
                if (which < buckets.size) putOverride(key, buckets[which].name) else removeOverride(key)
            }
            .create()
    }

    companion object {
        private const val KEY_TEST = "firebaseKey"
        private const val REMOVE = "Remove override"

        fun newInstance(firebaseKey: String) = FirebaseAbTestOverrideDialog().apply {
            arguments = Bundle().apply { putString(KEY_TEST, firebaseKey) }
        }
    }
}
