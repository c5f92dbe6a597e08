package com.belrevex.notificationCenter.adaptor.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.notificationCenter.entity.NotificationEntity

/**
 * A [BaseNotificationViewHolder] renders a model in a View.
 */
abstract class BaseNotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Subclasses here throw IllegalArgumentException when data is not the entity type they render.
     */
    abstract fun <T : NotificationEntity> bind(data: T)
}
