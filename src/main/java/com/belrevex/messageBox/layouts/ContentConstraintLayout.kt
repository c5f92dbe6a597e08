/*
 * Builds the message row for content-only (system) messages. It reuses the view built by
 * MessageItemLayout, then hides the send progress bar and the status indicator. Its constraints
 * stack the message above the timestamp, both to the right of the profile image. createView calls
 * the parent first and only then hides the two views.
 */
package com.belrevex.messageBox.layouts

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.style.MessageBoxMessageStyle
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.dip

/**
 * Layout for content-only messages.
 *
 * Hides the send progress and the message status.
 */
internal class ContentConstraintLayout :
    MessageItemLayout() {
    /**
     * Read once, when the layout is constructed, from the system message style of the shared
     * MessageBox provider.
     */
    override val style: MessageBoxMessageStyle =
        MessageBox.requireInstance().messageBoxProvider.style.systemMessageStyle

    override fun createView(ui: AnkoContext<Context>): View {
        val view = super.createView(ui)
        sendProgressBar.setVisible(false)
        messageStatus.setVisible(false)
        return view
    }

    /**
     * The returned lambda is applied to a ConstraintSetBuilder. It forms a vertical stack from the
     * parent top to the message, then the timestamp, then the parent bottom, with the avatar
     * hanging off the message.
     */
    override fun createConstraints(constraintLayout: _ConstraintLayout): ConstraintSetBuilder.() -> Unit =
        {
            profileImage {
                // The avatar's bottom is aligned with the message's bottom, not the timestamp's,
                // so it lines up with the last line of the bubble.
                connect(
                    START to START of ConstraintSet.PARENT_ID margin constraintLayout.dip(8),
                    BOTTOM to BOTTOM of message
                )
            }
            message {
                connect(
                    START to END of profileImage margin constraintLayout.dip(8),
                    TOP to TOP of ConstraintSet.PARENT_ID margin constraintLayout.dip(4),
                    BOTTOM to TOP of timeStamp margin constraintLayout.dip(4)
                )
                // A bias of zero pins the bubble to its start edge. On a screen 1080 px wide, the
                // width cap below works out to 810 px.
                horizontalBias = 0f
                // at most three quarters of the screen width
                maxWidth = (constraintLayout.resources.displayMetrics.widthPixels * 0.75).toInt()
                // wrap the content within the constraints
                defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
            }
            timeStamp {
                // The timestamp uses the same start anchor as the message, so the two stay
                // left-aligned.
                connect(
                    START to END of profileImage margin constraintLayout.dip(8),
                    TOP to BOTTOM of message margin constraintLayout.dip(2),
                    BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin constraintLayout.dip(4)
                )
                horizontalBias = 0f
                // wrap the content within the constraints
                defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
            }
        }
}
