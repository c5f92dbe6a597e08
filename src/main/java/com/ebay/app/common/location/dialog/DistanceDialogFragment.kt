/*
 * Shows distances as a single-choice list in an AlertDialog and reports the pick to the hosting
 * activity. DistancePicker is built from the distance string in the arguments, supplies the labels
 * and preselected index, and receives the tapped index. onValueSelected, the DistanceView
 * callback, forwards the value and closes the dialog.
 */
package com.ebay.app.common.location.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.common.location.dialog.distance.DistancePicker
import com.ebay.app.common.location.dialog.distance.DistanceView
import com.ebay.app.common.models.ad.SupportedValue
import com.drarotor.android.beta.R
import kotlin.LazyThreadSafetyMode

/**
 * DialogFragment letting the user pick a distance.
 */
class DistanceDialogFragment : BaseDialogFragment(), DistanceView {
    /**
     * Created on first use, so arguments must already be set; newInstance does that. NONE skips
     * synchronization, so first access must stay on one thread.
     */
    private val presenter: DistancePicker by lazy(LazyThreadSafetyMode.NONE) { DistancePicker(this, arguments?.getString(ARG_DISTANCE)) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context, the base class's dialog is returned instead.
        return context?.let {
            AlertDialog.Builder(it, R.style.DistanceDialog)
                .setTitle(R.string.DistanceTitle)
                .setSingleChoiceItems(presenter.labels(), presenter.selectedIndex(), { _, which ->
                   presenter.select(which)
                })
                .create()
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onValueSelected(distance: SupportedValue) {
        val activity = this.activity
        // An activity that does not implement the listener gets no value, but the dialog still
        // closes.
        if (activity is OnDistanceSelectListener)
            activity.onDistanceValueSelected(distance.value)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val ARG_DISTANCE = "distance"

        /**
         * Use this to create the dialog, so the presenter sees the current distance.
         */
        fun newInstance(distance: String): DistanceDialogFragment {
            val args = Bundle()
            args.putString(ARG_DISTANCE, distance)

            return DistanceDialogFragment().apply {
                arguments = args
            }
        }
    }
}
