/*
 * Builds a ConstraintSet recipe for a standard text message row: profile image, message,
 * timestamp, a send progress bar and a status view. createConstraints hands back a builder lambda,
 * and applying it is left to the caller. The message and timestamp stack beside the avatar, and
 * the progress bar and status both hang off the message's end edge.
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

/**
 * Default layout manager for messages.
 */
class DefaultMessageLayout : MessageItemLayout() {

    /**
     * The style comes from the shared MessageBox instance at construction time. Creating this
     * layout before that instance is available would fail at this line.
     */
    override val style: MessageBoxMessageStyle = MessageBox.requireInstance().messageBoxProvider.style.counterPartyMessageStyle

    override fun createConstraints(constraintLayout: _ConstraintLayout): (ConstraintSetBuilder).() -> Unit {
        // The with block binds dip() to constraintLayout's resources, and the returned lambda
        // captures that layout for later use.
        with(constraintLayout) {
            return {
                // Aligning the avatar's bottom to the message's bottom keeps it beside the last
                // line of a multi-line message.
                profileImage {
                    connect(
                        START to START of ConstraintSet.PARENT_ID margin dip(8),
                        BOTTOM to BOTTOM of message
                    )
                }

                message {
                    // The message and the timestamp constrain each other, top-to-bottom and
                    // bottom-to-top, which forms a vertical chain from the parent top to the
                    // parent bottom.
                    connect(
                        START to END of profileImage margin dip(8),
                        TOP to TOP of ConstraintSet.PARENT_ID margin dip(4),
                        BOTTOM to TOP of timeStamp margin dip(4)
                    )
                    horizontalBias = 0f
                    constraintLayout.let {
                        // Gives 0.75 × screen width in pixels, truncated by toInt(). For example,
                        // a 1440 px wide display yields 1080.
                        width = (0.75 * it.resources.displayMetrics.widthPixels).toInt()
                    }
                    defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
                }

                timeStamp {
                    connect(
                        START to END of profileImage margin dip(8),
                        TOP to BOTTOM of message margin dip(2),
                        BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin dip(4)
                    )
                    horizontalBias = 0f

                    defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
                }

                sendProgressBar {
                    // Its constraints match those of messageStatus exactly, so the two occupy the
                    // same spot, vertically centred and 8dp past the message's end.
                    connect(
                        START to END of message margin dip(8),
                        TOP to TOP of ConstraintSet.PARENT_ID margin dip(4),
                        BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin dip(4)
                    )

                    horizontalBias = 0f

                    defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
                }

                messageStatus {
                    // Centred vertically between the parent's top and bottom, with 4dp margins on
                    // each side.
                    connect(
                        START to END of message margin dip(8),
                        TOP to TOP of ConstraintSet.PARENT_ID margin dip(4),
                        BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin dip(4)
                    )

                    horizontalBias = 0f

                    defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
                }
            }
        }
    }
}
