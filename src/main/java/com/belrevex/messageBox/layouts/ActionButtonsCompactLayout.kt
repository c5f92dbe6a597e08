/*
 * Builds the constraints for a message row that shows an image, styled with myMessageStyle from
 * the MessageBox singleton. The image is pinned to the parent's end and top, and the timestamp
 * sits under it at the same end edge. The status sits to the image's start, centred on the row's
 * full height. The progress bar is centred over the image. buildConstraints applies nothing
 * itself: it returns a lambda that runs later on a ConstraintSetBuilder.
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

class ActionButtonsCompactLayout : BaseMessageLayout() {
    /**
     * Read once, when the layout object is built, so MessageBox.instance and its provider must be
     * ready before then, and later style changes are not seen here.
     */
    override val style: MessageBoxMessageStyle =
        MessageBox.instance.messageBoxProvider.style.myMessageStyle


    // A target id of 0 is the parent layout.
    override fun buildConstraints(constraintLayout: _ConstraintLayout):
            ConstraintSetBuilder.() -> Unit = {
        messageImage {
            // The image's bottom ties to the timestamp's top, and the timestamp's top ties back to
            // the image's bottom, so the two form a vertical chain between the parent's top and
            // bottom.
            connect(
                END to END of ConstraintSet.PARENT_ID margin constraintLayout.dip(8),
                TOP to TOP of ConstraintSet.PARENT_ID margin constraintLayout.dip(4),
                BOTTOM to TOP of timeStamp
            )

            horizontalBias = 1f
            // The image takes at most three quarters of the screen width.
            val maxWidth = constraintLayout.resources.displayMetrics.widthPixels
            // On a screen 1080 px wide, the cap is 1080 * 0.75 = 810 px; toInt() drops any
            // fraction.
            this.maxWidth = (maxWidth * 0.75).toInt()

            defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
        }

        timeStamp {
            // The 2 dp gap above keeps the timestamp just under the image, and the 4 dp bottom
            // margin matches the image's top margin.
            connect(
                END to END of ConstraintSet.PARENT_ID margin constraintLayout.dip(8),
                TOP to BOTTOM of messageImage margin constraintLayout.dip(2),
                BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin constraintLayout.dip(4)
            )

            horizontalBias = 1f
            defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
        }

        messageStatus {
            // The status hangs off the image's start edge, so it moves left as the image grows
            // wider.
            connect(
                END to START of messageImage margin constraintLayout.dip(8),
                TOP to TOP of ConstraintSet.PARENT_ID margin constraintLayout.dip(4),
                BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin constraintLayout.dip(4)
            )

            horizontalBias = 1f
            defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
        }

        // The progress bar lies over the image.
        sendProgressBar {
            // Tying all four sides to the image centres the bar on the image at any image size.
            connect(
                START to START of messageImage,
                END to END of messageImage,
                TOP to TOP of messageImage,
                BOTTOM to BOTTOM of messageImage
            )

            defaultWidth = ConstraintSet.MATCH_CONSTRAINT_WRAP
        }
    }

}
