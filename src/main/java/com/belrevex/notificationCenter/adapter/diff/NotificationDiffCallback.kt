/*
 * Tells DiffUtil which entries in an old and a new list are the same item and whether that item's
 * content changed, so the adapter updates only the rows that differ.
 */
package com.belrevex.notificationCenter.adapter.diff

import androidx.recyclerview.widget.DiffUtil

import com.belrevex.notificationCenter.entity.FooterNotification
import com.belrevex.notificationCenter.entity.NotificationEntity
import com.belrevex.notificationCenter.entity.NotificationModel
import com.belrevex.notificationCenter.entity.WelcomeNotificationModel

internal class NotificationDiffCallback : DiffUtil.ItemCallback<NotificationEntity>() {

    override fun areContentsTheSame(oldItem: NotificationEntity, newItem: NotificationEntity) = oldItem == newItem

    /**
     * Notifications match by notification.id, even when other fields changed. Any two welcome
     * entries, or any two footers, count as the same item. Mixed classes fall back to equals.
     */
    override fun areItemsTheSame(oldItem: NotificationEntity, newItem: NotificationEntity): Boolean {
        return when {
            oldItem is NotificationModel && newItem is NotificationModel -> {
                oldItem.notification.id == newItem.notification.id
            }
            oldItem is WelcomeNotificationModel && newItem is WelcomeNotificationModel -> {
                return true
            }
            oldItem is FooterNotification && newItem is FooterNotification -> {
                return true
            }
            else -> oldItem == newItem
        }
    }
}
