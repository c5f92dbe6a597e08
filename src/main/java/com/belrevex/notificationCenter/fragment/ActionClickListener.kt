/*
 * Deletes the notification given at construction through the fragment's view model when the
 * attached view is clicked.
 */
package com.belrevex.notificationCenter.fragment

import android.view.View
import com.belrevex.notificationCenter.entity.BaseNotification

/**
 * {@link View.OnClickListener} handling a click for a single notification.
 *
 */
internal class ActionClickListener(fragment: NotificationsFragment, private val entity: BaseNotification):
        View.OnClickListener {

    private val fragment = fragment

    /**
     * The fragment's view model is read at click time.
     */
    override fun onClick(v: View?) =
            fragment.viewModel.deleteNotificationLocally(entity)
}
