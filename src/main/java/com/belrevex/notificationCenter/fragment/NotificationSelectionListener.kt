/*
 * Callback through which list items report a selection and check whether deletion is allowed.
 */
package com.belrevex.notificationCenter.fragment

import com.belrevex.notificationCenter.entity.BaseNotification

interface NotificationSelectionListener {
    fun onItemSelected(item: BaseNotification)

    fun isDeletionAllowed(): Boolean
}
