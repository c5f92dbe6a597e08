/*
 * Restores the list of notifications given at construction through the fragment's view model when
 * the attached view is clicked.
 */
package com.belrevex.notificationCenter.fragment

import android.view.View
import com.belrevex.notificationCenter.entity.BaseNotification

/**
 * {@link View.OnClickListener} used for restoring a list of notifications.
 *
 */
internal class RetryClickListener(
    fragment: NotificationsFragment,
    private val items: List<BaseNotification>
) : View.OnClickListener {

    private val fragment = fragment

    override fun onClick(v: View?) {
        // The whole list is handed over in one call.
        fragment.viewModel.restoreNotifications(items)
    }
}
