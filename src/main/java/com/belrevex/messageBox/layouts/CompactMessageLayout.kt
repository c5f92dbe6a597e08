/*
 * Builds a ConstraintSet recipe for a compact message row made of a profile image, a message
 * image, a timestamp and a status view. buildConstraints returns a builder lambda rather than
 * applying constraints itself, so whoever calls it decides when the set is applied. The profile
 * image sits at the start, the image and timestamp stack to its right, and the status follows the
 * image.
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
 * Holds the layout logic for a compact message.
 */
class CompactMessageLayout : BaseMessageLayout() {

    /**
     * Read once, when the object is constructed, through MessageBox.requireInstance(), so the
     * shared MessageBox instance must already be available before this layout is created.
     */
    override val style: MessageBoxMessageStyle = MessageBox.requireInstance().messageBoxProvider.style.counterPartyMessageStyle

    override fun buildConstraints(constraintLayout: _ConstraintLayout): (ConstraintSetBuilder).() -> Unit {
        // Running inside with(constraintLayout) lets dip() convert against that layout's display
        // density. For example, dip(8) at density 2.0 gives 16 px.
        with(constraintLayout) {
            return {
                // The avatar's bottom is tied to the image's bottom, so it lines up with the last
                // edge of the bubble rather than the top.
                profileImage {
                    connect(
                        START to START of ConstraintSet.PARENT_ID margin dip(8),
                        BOTTOM to BOTTOM of messageImage
                    )
                }
                messageImage {
                    // The top goes to the parent and the bottom to the timestamp's top, while the
                    // timestamp links back to this bottom. These mutual links chain the two views
                    // vertically between the parent edges.
                    connect(
                        START to END of profileImage margin dip(8),
                        TOP to TOP of ConstraintSet.PARENT_ID margin dip(4),
                        BOTTOM to TOP of timeStamp margin dip(2)
                    )

                    horizontalBias = 0f
                    constraintLayout.let {
                        // Width is three quarters of the full screen width in pixels, truncated.
                        // For example, 1080 px gives 810.
                        width = (0.75 * it.resources.displayMetrics.widthPixels).toInt()
                    }
                    defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
                }

                timeStamp {
                    connect(
                        START to END of profileImage margin dip(8),
                        TOP to BOTTOM of messageImage margin dip(2),
                        BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin dip(4)
                    )

                    horizontalBias = 0f

                    defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
                }

                messageStatus {
                    // Both vertical sides go to the parent, so the status is centred vertically in
                    // the row, 8dp after the image's end.
                    connect(
                        START to END of messageImage margin dip(8),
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
