/*
 * Default list animations with no change animation and 450 ms adds, where items moving up start
 * from a lower point.
 */
package com.belrevex.messageBox.adapters.itemAnimators

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class ConversationListItemAnimator : DefaultItemAnimator() {

    init {
        supportsChangeAnimations = false
        addDuration = 450L
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val deltaY = toY - fromY
        if (deltaY < 0) {
            // DefaultItemAnimator adds the current translation to fromY, so a move from 300 to 200
            // starts 200 pixels below the target rather than 100; endAnimation clears the offset.
            ViewCompat.setTranslationY(holder.itemView, 100f)
        }
        return super.animateMove(holder, fromX, fromY, toX, toY)
    }

    override fun endAnimation(holder: RecyclerView.ViewHolder) {
        ViewCompat.setTranslationY(holder.itemView, 0f)
        super.endAnimation(holder)
    }
}
