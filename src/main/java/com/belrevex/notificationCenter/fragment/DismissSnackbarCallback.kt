package com.belrevex.notificationCenter.fragment

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.belrevex.notificationCenter.entity.BaseNotification

/**
 * {@link BaseTransientBottomBar.BaseCallback<Snackbar>} deleting a list of notifications once the
 * Snackbar is dismissed other than by its action.
 *
 */
class DismissSnackbarCallback(private val fragment: NotificationsFragment,
                              private val items: List<BaseNotification>):
        BaseTransientBottomBar.BaseCallback<Snackbar>() {

    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        super.onDismissed(transientBottomBar, event)
        if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
            fragment.viewModel.deleteNotifications(items)
        }
    }

}
