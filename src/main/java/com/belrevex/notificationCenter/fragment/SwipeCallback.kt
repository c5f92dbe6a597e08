/*
 * Turns a swipe on a list row into a selection toggle in the fragment's view model; drags are
 * refused and the progress row cannot be swiped. The row's model is found in the fragment's
 * adapter by its position.
 */
package com.belrevex.notificationCenter.fragment

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.notificationCenter.adaptor.viewholder.ProgressViewHolder
import com.belrevex.notificationCenter.entity.NotificationModel
import com.belrevex.notificationCenter.entity.WelcomeNotificationModel

/**
 * {@link ItemTouchHelper.SimpleCallback} used for toggling the selection of a swiped notification.
 *
 */
internal class SwipeCallback constructor(private val fragment: NotificationsFragment,
                                dragDirs: Int,
                                swipeDirs: Int) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    /**
     * Returning false tells ItemTouchHelper that the move did not happen, so a drag never reorders
     * rows.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        //We currently are not supporting moving the items only removing them.
        return false
    }

    override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {
        // Any other item type matches no branch, so swiping it changes nothing; a welcome row
        // passes its state rather than a notification.
        when (val item = fragment.adapter.getItem(holder.adapterPosition)) {
            is NotificationModel -> fragment.viewModel.toggleNotificationSelection(item.notification)
            is WelcomeNotificationModel -> fragment.viewModel.toggleNotificationSelection(item.state)
        }
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        if (viewHolder is ProgressViewHolder) {
            //The progress item can't be moved
            0
        } else {
            super.getSwipeDirs(recyclerView, viewHolder)
        }

}
