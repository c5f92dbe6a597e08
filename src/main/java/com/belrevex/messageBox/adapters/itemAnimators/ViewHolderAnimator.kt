/*
 * Runs the per-holder animations that ConversationItemAnimator starts. hideView makes a queued
 * holder invisible. slideIn or fadeIn then resets the view's transforms, animates the view into
 * place and calls dispatchAddFinished on the given animator when the animation ends. Both methods
 * report completion as an add, whichever queue the holder came from.
 */
package com.belrevex.messageBox.adapters.itemAnimators

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewHolderAnimator {
    fun hideView(holder: RecyclerView.ViewHolder) {
        with(holder.itemView) {
            alpha = 0f
        }
    }

    fun slideIn(
        holder: RecyclerView.ViewHolder,
        itemAnimator: ConversationItemAnimator,
        animationDuration: Long
    ) {
        with(holder.itemView) {
            resetViewProperties(this)
            // Starts one full measured width to the right, for example 1080 pixels, and slides to
            // 0; the overshoot carries the view briefly past its resting spot.
            translationX = measuredWidth.toFloat()
            animate()
                .translationX(0f)
                .setDuration(animationDuration)
                .setInterpolator(Interpolators.overshootInterpolator)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        itemAnimator.dispatchAddFinished(holder)
                    }
                })
                .start()
        }
    }

    private fun resetViewProperties(view: View) {
        with(view) {
            alpha = 1f
            scaleY = 1f
            scaleX = 1f
            translationY = 0f
            translationX = 0f
            rotation = 0f
            rotationY = 0f
            rotationX = 0f
            // Centres the pivot; before measurement both sizes are 0, which puts the pivot at the
            // corner.
            pivotY = (measuredHeight / 2).toFloat()
            pivotX = (measuredWidth / 2).toFloat()

            // Clears the old listener before cancelling, so a cancelled earlier animation cannot
            // call dispatchAddFinished a second time.
            animate()
                .setListener(null)
                .setInterpolator(null)
                .cancel()
        }
    }

    fun fadeIn(
        holder: RecyclerView.ViewHolder,
        itemAnimator: ConversationItemAnimator,
        animationDuration: Long
    ) {
        with(holder.itemView) {
            resetViewProperties(this)
            // Set back to 0 after the reset has raised it to 1, so the fade starts from invisible.
            alpha = 0f

            animate()
                .alpha(1f)
                .setDuration(animationDuration)
                .setStartDelay(0L)
                .setInterpolator(Interpolators.customInterpolator)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        itemAnimator.dispatchAddFinished(holder)
                    }
                })
                .start()
        }
    }
}
