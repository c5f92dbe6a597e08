package com.belrevex.notificationCenter.adaptor.viewholder

import android.view.View
import com.belrevex.notificationCenter.entity.NotificationEntity

/**
 * The [ProgressViewHolder] renders a [FooterNotification] in a View.
 */
internal class ProgressViewHolder(itemView: View) : BaseNotificationViewHolder(itemView) {

    /**
     * Holds no state, so one instance per holder serves every bind.
     */
    private val viewModel by lazy { ProgressViewHolderViewModel() }

    /**
     * The progress holder binds no data; this only checks the type of [data].
     */
    override fun <T : NotificationEntity> bind(data: T) {
        // Throws IllegalArgumentException for anything but a FooterNotification.
        viewModel.bind(data)
    }
}
