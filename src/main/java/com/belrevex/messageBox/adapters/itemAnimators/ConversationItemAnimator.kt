/*
 * Animates only item additions in the conversation list, while removals, moves and changes are
 * reported finished at once. animateAdd hides each accepted holder and queues it.
 * runPendingAnimations then slides in a CannedMessagesViewHolder at adapter position 1 and fades
 * in the other canned and conversation message holders. ViewHolderAnimator calls
 * dispatchAddFinished when each animation ends. endAnimation and endAnimations take out holders
 * that are still queued, restore their alpha and report them finished, so every queued add is
 * reported finished.
 */
package com.belrevex.messageBox.adapters.itemAnimators

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.belrevex.messageBox.adapters.viewHolders.CannedMessagesViewHolder
import com.belrevex.messageBox.adapters.viewHolders.ConversationMessageViewHolder

class ConversationItemAnimator @JvmOverloads constructor(
    private val viewHolderAnimator: ViewHolderAnimator = ViewHolderAnimator()
) : DefaultItemAnimator() {
    private val pendingAdditions: MutableList<RecyclerView.ViewHolder> = ArrayList()
    /**
     * Filled only from animateAdd; holders here get the 300 ms fade instead of the 450 ms slide.
     */
    private val pendingRemovals: MutableList<RecyclerView.ViewHolder> = ArrayList()

    init {
        // With change animations off, a changed item keeps its holder, so animateChange sees
        // oldHolder equal to newHolder and reports it finished once.
        supportsChangeAnimations = false
    }

    override fun runPendingAnimations() {
        super.runPendingAnimations()
        runPendingAdditions()
        runPendingRemovals()
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        finishPendingHolder(item, pendingAdditions)
        finishPendingHolder(item, pendingRemovals)
        super.endAnimation(item)
    }

    override fun endAnimations() {
        // Iterates over a copy because finishPendingHolder removes from the list being walked.
        for (holder in ArrayList(pendingAdditions)) finishPendingHolder(holder, pendingAdditions)
        for (holder in ArrayList(pendingRemovals)) finishPendingHolder(holder, pendingRemovals)
        super.endAnimations()
    }

    private fun finishPendingHolder(
        holder: RecyclerView.ViewHolder,
        queue: MutableList<RecyclerView.ViewHolder>
    ) {
        // Both queues hold additions; a holder ended before its animation starts is shown again.
        if (queue.remove(holder)) {
            // Undoes the zero alpha that queueHolder set, or the item would stay invisible.
            holder.itemView.alpha = 1f
            dispatchAddFinished(holder)
        }
    }

    private fun runPendingRemovals() {
        animatePendingHolders(pendingRemovals, 300L) { holder: RecyclerView.ViewHolder,
            itemAnimator: ConversationItemAnimator, duration: Long ->
            viewHolderAnimator.fadeIn(holder, itemAnimator, duration)
        }
    }

    private fun runPendingAdditions() {
        animatePendingHolders(pendingAdditions, 450L) { holder: RecyclerView.ViewHolder,
            itemAnimator: ConversationItemAnimator, duration: Long ->
            viewHolderAnimator.slideIn(holder, itemAnimator, duration)
        }
    }

    private fun animatePendingHolders(
        holders: MutableList<RecyclerView.ViewHolder>,
        duration: Long,
        animate: (
            RecyclerView.ViewHolder,
            ConversationItemAnimator,
            Long) -> Unit
    ) {
        for (viewHolder in holders) {
            animate(viewHolder, this, duration)
        }
        // Cleared once the animations have started, so a later endAnimation no longer finds these
        // holders; from then on only the animation listener reports their completion.
        holders.clear()
    }

    private fun queueHolder(
        viewHolder: RecyclerView.ViewHolder,
        queue: MutableList<RecyclerView.ViewHolder>
    ) {
        // The holder is made invisible at once so it does not flash in its final place before
        // runPendingAnimations runs.
        viewHolderAnimator.hideView(viewHolder)
        queue.add(viewHolder)
    }

    private fun enqueueRemoval(viewHolder: RecyclerView.ViewHolder): Boolean {
        queueHolder(viewHolder, pendingRemovals)
        return true
    }

    private fun enqueueAddition(viewHolder: RecyclerView.ViewHolder): Boolean {
        queueHolder(viewHolder, pendingAdditions)
        return true
    }

    private fun canAnimateRemoval(viewHolder: RecyclerView.ViewHolder): Boolean {
        // True for any ConversationMessageViewHolder and for a canned holder at any position but
        // 1. A canned holder at position 3, or one with no position (-1), fades in; a canned
        // holder at 1 is handled by isFirstMessageHolder.
        return (viewHolder is CannedMessagesViewHolder && viewHolder.getAdapterPosition() != 1) ||
                viewHolder is ConversationMessageViewHolder
    }

    private fun isFirstMessageHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
        return viewHolder is CannedMessagesViewHolder && viewHolder.getAdapterPosition() == 1
    }

    /**
     * Returning true promises a later dispatchAddFinished, which the animation listener or
     * finishPendingHolder supplies; holders of other types finish immediately and return false.
     */
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        return when {
            isFirstMessageHolder(holder) -> enqueueAddition(holder)
            canAnimateRemoval(holder) -> enqueueRemoval(holder)
            else -> {
                dispatchAddFinished(holder)
                false
            }
        }
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        // Finishing here and returning false tells RecyclerView that no runPendingAnimations pass
        // is needed for removals.
        dispatchRemoveFinished(holder)
        return false
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        dispatchMoveFinished(holder)
        return false
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder?,
        newHolder: RecyclerView.ViewHolder?,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        if (oldHolder != null) {
            dispatchChangeFinished(oldHolder, true)
        }
        // Skips a second dispatch when the holder is reused for the change.
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false)
        }
        return false
    }
}
