/*
 * Builds the constraints for a text message row, styled with myMessageStyle from the MessageBox
 * singleton. The message is pinned to the parent's end, with a timestamp chained below it. The
 * progress bar and the status both hang off the message's start edge with the same constraints, so
 * they share one slot. createConstraints returns a lambda that the caller runs on a
 * ConstraintSetBuilder.
 */
package com.belrevex.messageBox.layouts

import androidx.constraintlayout.widget.ConstraintSet
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.style.MessageBoxMessageStyle
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.dip

class ActionButtonsLayout : MessageItemLayout() {
    /**
     * Read once, when the layout object is built, so MessageBox.instance must already hold its
     * provider at that point.
     */
    override val style: MessageBoxMessageStyle =
        MessageBox.instance.messageBoxProvider.style.myMessageStyle


    // A target id of 0 is the parent layout.
    override fun createConstraints(constraintLayout: _ConstraintLayout):
        ConstraintSetBuilder.() -> Unit = {
        message {
            // The message and the timestamp point at each other (4 dp here, 2 dp from the
            // timestamp side), forming a vertical chain inside the parent.
            connect(
                END to END of ConstraintSet.PARENT_ID margin constraintLayout.dip(8),
                TOP to TOP of ConstraintSet.PARENT_ID margin constraintLayout.dip(4),
                BOTTOM to TOP of timeStamp margin constraintLayout.dip(4)
            )
            // Match-constraint width together with the WRAP default below lets the text wrap its
            // content but never grow past maxWidth.
            width = ConstraintSet.MATCH_CONSTRAINT
            horizontalBias = 1f
            // The message takes at most three quarters of the screen width.
            val maxWidth = constraintLayout.resources.displayMetrics.widthPixels
            // For example, a 720 px wide screen gives 720 * 0.75 = 540 px.
            this.maxWidth = (maxWidth * 0.75).toInt()
            defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
        }

        timeStamp {
            // The timestamp's top follows the message's bottom, so a longer message pushes the
            // timestamp down.
            connect(
                END to END of ConstraintSet.PARENT_ID margin constraintLayout.dip(8),
                TOP to BOTTOM of message margin constraintLayout.dip(2),
                BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin constraintLayout.dip(4)
            )

            horizontalBias = 1f
            defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
        }

        sendProgressBar {
            // These are the same constraints as messageStatus below, so if both views are visible
            // they overlap.
            connect(
                END to START of message margin constraintLayout.dip(8),
                TOP to TOP of ConstraintSet.PARENT_ID margin constraintLayout.dip(4),
                BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin constraintLayout.dip(4)
            )

            horizontalBias = 1f
            defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
        }

        messageStatus {
            // The status is centred on the row's full height, just left of the message with an 8
            // dp gap.
            connect(
                END to START of message margin constraintLayout.dip(8),
                TOP to TOP of ConstraintSet.PARENT_ID margin constraintLayout.dip(4),
                BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin constraintLayout.dip(4)
            )

            horizontalBias = 1f
            defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
        }
    }

}
