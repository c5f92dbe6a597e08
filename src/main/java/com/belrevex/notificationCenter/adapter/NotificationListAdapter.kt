/*
 * Feeds a RecyclerView with notification entities. ListAdapter diffs each submitted list with
 * NotificationDiffCallback. getItemViewType maps each item's class to an integer,
 * onCreateViewHolder turns that integer back into a holder with a new view, and onBindViewHolder
 * passes the item to that holder's bind. The selection listener passed in goes to the notification
 * and welcome holders, not to the progress footer.
 */
package com.belrevex.notificationCenter.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.belrevex.notificationCenter.adapter.diff.NotificationDiffCallback
import com.belrevex.notificationCenter.adaptor.viewholder.BaseNotificationViewHolder
import com.belrevex.notificationCenter.adaptor.viewholder.NotificationViewHolder
import com.belrevex.notificationCenter.adaptor.viewholder.ProgressViewHolder
import com.belrevex.notificationCenter.adaptor.viewholder.WelcomeNotificationViewHolder
import com.belrevex.notificationCenter.entity.FooterNotification
import com.belrevex.notificationCenter.entity.NotificationEntity
import com.belrevex.notificationCenter.entity.NotificationModel
import com.belrevex.notificationCenter.entity.WelcomeNotificationModel
import com.belrevex.notificationCenter.fragment.NotificationSelectionListener
import com.belrevex.notificationCenter.view.NotificationItemView
import com.belrevex.notificationCenter.view.ProgressView

internal class NotificationListAdapter(private val selectNotificationListener: NotificationSelectionListener)
    : ListAdapter<NotificationEntity, BaseNotificationViewHolder>(NotificationDiffCallback()) {

    override fun onBindViewHolder(holder: BaseNotificationViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // View types: 0 = notification, 1 = welcome notification, 2 = progress footer
    override fun getItemViewType(position: Int) = when(getItem(position)) {
        is NotificationModel -> 0
        is WelcomeNotificationModel -> 1
        is FooterNotification -> 2
        else -> super.getItemViewType(position)
    }

    /**
     * Widened to public so code outside the adapter can read the entity at a position in the
     * current list.
     */
    public override fun getItem(position: Int): NotificationEntity = super.getItem(position)

    /**
     * The cases must match getItemViewType. An entity of another class gets super's type, which is
     * 0 by default, so it is built as a NotificationViewHolder and never reaches the exception.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseNotificationViewHolder {
        return when(viewType) {
            0 -> NotificationViewHolder(NotificationItemView(parent.context), selectNotificationListener)
            1 -> WelcomeNotificationViewHolder(NotificationItemView(parent.context), selectNotificationListener)
            2 -> ProgressViewHolder(ProgressView(parent.context))
            else -> throw IllegalArgumentException("Illegal view type $viewType!")
        }
    }
}
