package com.belrevex.notificationCenter.fragment

import android.view.View
import com.belrevex.notificationCenter.entity.NotificationEntity

/**
 * {@link View.OnClickListener} used for restoring a list of notifications.
 *
 */
private class RetryClickListener(
    fragment: NotificationsFragment,
    private val items: List<NotificationEntity>
) : View.OnClickListener {

    private val fragment = fragment

    override fun onClick(v: View?) {
        fragment.viewModel.restoreNotifications(items)
    }
}
