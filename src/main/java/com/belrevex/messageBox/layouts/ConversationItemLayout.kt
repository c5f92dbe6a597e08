/*
 * Builds the view for one conversation row with Anko: a themed ConstraintLayout holding an
 * activation overlay, an image, title, subtitle, most-recent-message and timestamp texts and a
 * status view, then places them all with one constraint set. Each child is stored in a property as
 * it is created, and the constraint set reads those properties, so the children must exist before
 * it runs. The properties are lateinit, so reading them before createView has run throws. The
 * passed style supplies the themes and colors of the container and of all children except the
 * status view.
 */
package com.belrevex.messageBox.layouts

import android.content.Context
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.applyStyleSize
import com.belrevex.messageBox.extensions.getMinHeightFromStyle
import com.belrevex.messageBox.extensions.unwrapContext
import com.belrevex.messageBox.style.MessageBoxConversationStyle
import com.belrevex.messageBox.views.ConversationStatusView
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.themedConstraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.themedImageView
import org.jetbrains.anko.themedTextView
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * When no style is passed, the default is read from MessageBox.instance at construction time.
 */
class ConversationItemLayout(val style: MessageBoxConversationStyle = MessageBox.instance.messageBoxProvider.style.conversationStyle) : AnkoComponent<Context> {
    /**
     * Assigned only once the whole tree is built and constrained.
     */
    lateinit var container: ConstraintLayout
        private set
    lateinit var conversationImage: ImageView
        private set
    lateinit var conversationTitle: TextView
        private set
    lateinit var conversationSubTitle: TextView
        private set
    lateinit var mostRecentMessage: TextView
        private set
    lateinit var timeStamp: TextView
        private set
    lateinit var conversationStatus: ConversationStatusView
        private set
    lateinit var activationOverlay: View
        private set

    /**
     * Each call builds a new tree and overwrites every property, so the properties point at the
     * views of the latest call.
     */
    override fun createView(ui: AnkoContext<Context>): View = with(ui) {

        themedConstraintLayout(style.containerLayout) {
            // copy the theme of the unwrapped context onto the layout's own context
            val themeWrapper = context.unwrapContext() as? ContextThemeWrapper
            val theme = themeWrapper?.theme
            // If the unwrapped context is not a ContextThemeWrapper, nothing is copied and the
            // layout keeps only the theme from style.containerLayout.
            if (theme != null) {
                (context as? ContextThemeWrapper)?.theme?.setTo(theme)
            }
            // The row is at least this tall and grows with its content beyond that.
            minHeight = getMinHeightFromStyle(style.containerLayout)
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
            // As the first child, the overlay is drawn beneath the later siblings under the
            // default drawing order.
            this@ConversationItemLayout.activationOverlay = view {
                id = R.id.mb_id_activationOverlay
                style.activationOverlayColor.let { backgroundColor = it }
                // Starts hidden; nothing in this layout shows it again.
                visibility = View.GONE
            }.apply {
                // A 0 by 0 size, combined with the four parent constraints below, makes the
                // overlay fill the whole row.
                layoutParams = ConstraintLayout.LayoutParams(0, 0)
            }

            val imageStyle = style.conversationImage.style
            themedImageView(imageStyle) {
                id = R.id.mb_id_conversationImage
                scaleType = ImageView.ScaleType.CENTER_CROP
            }.apply {
                applyStyleSize(imageStyle)
                this@ConversationItemLayout.conversationImage = this
            }

            val titleStyle = style.conversationTitle
            this@ConversationItemLayout.conversationTitle = themedTextView(titleStyle) {
                id = R.id.mb_id_conversationTitle
                // Title, subtitle and message are each kept to one line and cut off with an
                // ellipsis at the end.
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }

            val subTitleStyle = style.conversationSubTitle
            this@ConversationItemLayout.conversationSubTitle = themedTextView(subTitleStyle) {
                id = R.id.mb_id_conversationSubTitle
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }

            val mostRecentMessageStyle = style.conversationMostRecentMessage
            this@ConversationItemLayout.mostRecentMessage = themedTextView(mostRecentMessageStyle) {
                id = R.id.mb_id_mostRecentMessage
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }

            val timestampStyle = style.conversationTimestamp
            this@ConversationItemLayout.timeStamp = themedTextView(timestampStyle) {
                id = R.id.mb_id_timeStamp
                // The timestamp keeps its natural width, so the title and message shrink to make
                // room for it.
                maxLines = 1
            }

            // A theme of 0 creates the status view without a themed wrapper context.
            this@ConversationItemLayout.conversationStatus = ankoView({ ConversationStatusView(it) }, theme = 0) {
                id = R.id.mb_id_conversationStatus
            }

            // The blocks below use the properties set above as view references, so every child
            // must already exist here.
            applyConstraintSet {

                // Pinned to both the top and bottom of the row, the image is centered vertically
                // when it is shorter than the row.
                conversationImage {
                    connect(
                        START to START of PARENT_ID margin dip(8),
                        TOP to TOP of PARENT_ID margin dip(8),
                        BOTTOM to BOTTOM of PARENT_ID margin dip(8)
                    )
                }

                conversationTitle {
                    connect(
                        START to END of conversationImage margin dip(10),
                        TOP to TOP of PARENT_ID margin dip(6),
                        END to START of timeStamp margin dip(8)
                    )
                    // MATCH_CONSTRAINT stretches the title over the space between the image and
                    // the timestamp.
                    width = ConstraintSet.MATCH_CONSTRAINT
                    verticalBias = 1.0f
                    horizontalBias = 0.0f
                }

                conversationSubTitle {
                    // The subtitle ends at the status view rather than the timestamp, because the
                    // status view sits below the timestamp on the same level as the subtitle.
                    connect(
                        START to END of conversationImage margin dip(10),
                        TOP to BOTTOM of conversationTitle margin dip(4),
                        BOTTOM to TOP of mostRecentMessage margin dip(2),
                        END to START of conversationStatus margin dip(8)
                    )
                    width = ConstraintSet.MATCH_CONSTRAINT
                    horizontalBias = 0.0f
                    // A bias of 0.5 centers the subtitle in the gap between the bottom of the
                    // title and the top of the message.
                    verticalBias = 0.5f
                }

                mostRecentMessage {
                    // The message has no top constraint; it is anchored 4dp above the bottom of
                    // the row.
                    connect(
                        START to END of conversationImage margin dip(10),
                        BOTTOM to BOTTOM of PARENT_ID margin dip(4),
                        END to START of timeStamp margin dip(8)
                    )
                    horizontalBias = 0.0f
                    verticalBias = 1.0f
                    width = ConstraintSet.MATCH_CONSTRAINT
                }

                // The timestamp sits in the top end corner, 8dp from both edges.
                timeStamp {
                    connect(
                        END to END of PARENT_ID margin dip(8),
                        TOP to TOP of PARENT_ID margin dip(8)
                    )
                }

                // The status view sits 2dp below the timestamp and is aligned to the same end
                // edge.
                conversationStatus {
                    connect(
                        END to END of PARENT_ID margin dip(8),
                        TOP to BOTTOM of timeStamp margin dip(2)
                    )
                }

                activationOverlay {
                    connect(
                        START to START of PARENT_ID,
                        END to END of PARENT_ID,
                        TOP to TOP of PARENT_ID,
                        BOTTOM to BOTTOM of PARENT_ID
                    )
                }
            }
        }.also {
            // The container is stored last, after its children and constraints are in place.
            view -> container = view
        }
    }
}
