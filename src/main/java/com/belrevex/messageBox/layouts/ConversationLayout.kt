/*
 * Builds the conversation screen for a fragment as one constraint layout. From top to bottom it
 * holds an offline banner, an ad container, a sticky header row and the message list, with a
 * compose box pinned to the bottom and a flagged notice placed over it. createView creates every
 * view and stores the ones callers need in the lateinit fields. Only after all views exist does it
 * apply a single constraint set that chains them vertically. The list ends at a barrier above the
 * two bottom views.
 */
package com.belrevex.messageBox.layouts

import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxConfig
import com.belrevex.messageBox.R
import com.belrevex.messageBox.extensions.unwrapContext
import com.belrevex.messageBox.style.MessageBoxStyle
import com.belrevex.messageBox.views.ComposeMessageViewImpl
import com.belrevex.messageBox.views.ConversationMessageRecyclerView
import com.belrevex.messageBox.views.FlaggedTextView
import com.belrevex.messageBox.views.OfflineModeView

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.barrier
import org.jetbrains.anko.constraint.layout.themedConstraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.themedLinearLayout

/**
 * The default arguments read the style and config from MessageBox.instance each time the class is
 * built without arguments.
 */
class ConversationLayout(
        private val style: MessageBoxStyle = MessageBox.instance.messageBoxProvider.style,
        private val config: MessageBoxConfig = MessageBox.instance.messageBoxProvider.config
) : AnkoComponent<Fragment> {

    /**
     * These fields are assigned only inside createView, so reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adViewContainer: FrameLayout
    lateinit var recyclerView: ConversationMessageRecyclerView
    lateinit var composeMessage: ComposeMessageViewImpl
    /**
     * The barrier only serves as the anchor for the list's bottom edge.
     */
    private lateinit var bottomBarrier: androidx.constraintlayout.widget.Barrier
    lateinit var flaggedView: TextView
    lateinit var stickyTopView: LinearLayout

    override fun createView(ui: AnkoContext<Fragment>): View {

        val recyclerViewAttrs = style.conversationRecyclerView.containerLayout
        return ui.themedConstraintLayout(recyclerViewAttrs) {
            // Copy the theme of the unwrapped host context onto this layout's context
            val hostTheme = (context.unwrapContext() as? ContextThemeWrapper)?.theme
            // If the unwrapped context has no ContextThemeWrapper theme, the layout keeps the
            // theme it got from its own style.
            if (hostTheme != null) {
                (context as? ContextThemeWrapper)?.theme?.setTo(hostTheme)
            }
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT)

            val offlineView = ankoView({ OfflineModeView(it) }, style.offlineModeTextView) {
            }
            // The banner is pinned to the parent's top-start, and the ad container hangs below it.
            offlineView.lparams(MATCH_PARENT, WRAP_CONTENT)

            adViewContainer = frameLayout {
                id = R.id.mb_id_adViewContainer
            }.lparams(0, WRAP_CONTENT)

            stickyTopView = themedLinearLayout(style.stickyViewContainer) {
                id = R.id.mb_id_stickyTopView
            }.lparams(0, WRAP_CONTENT)

            recyclerView = ankoView({ ConversationMessageRecyclerView(it) }, style.conversationRecyclerView.recyclerView) {
                id = R.id.mb_id_conversationMessageRecyclerView
                clipToPadding = false
                // The 4dp padding offsets the -4dp margins set below, so the first and last items
                // line up with the neighbouring edges. Because clipToPadding is false, items
                // scrolling past still draw into that padding.
                setPadding(0, dip(4), 0, dip(4))
            }.lparams(0, 0)

            composeMessage = ankoView({ ComposeMessageViewImpl(it) }, style.composeMessageStyle.containerLayout) {
                id = R.id.mb_id_composeMessageView
                // The 4dp elevation draws the compose box over the list, whose bottom edge reaches
                // 4dp into the barrier area.
                ViewCompat.setElevation(this, dip(4).toFloat())
            }

            bottomBarrier = barrier {
                id = R.id.mb_id_bottomBarrier
                // A TOP barrier sits at the higher of the two top edges. For example, with a 56dp
                // compose box and a 16dp bottom margin, its top is 72dp up, while the 80dp flagged
                // view reaches 80dp. The barrier then sits at 80dp.
                referencedIds = intArrayOf(R.id.mb_id_composeMessageView, R.id.mb_id_flaggedViewText)
                type = androidx.constraintlayout.widget.Barrier.TOP
            }
            flaggedView = ankoView({ FlaggedTextView(it) }, style.conversationFlaggedTextView) {
                id = R.id.mb_id_flaggedViewText
                // The 6dp elevation is above the compose box's 4dp, so the notice covers it
                // wherever they overlap.
                ViewCompat.setElevation(this, dip(6).toFloat())
            }.lparams(0, dip(80))
            applyConstraintSet {
                offlineView {
                    connect(
                            TOP to TOP of ConstraintSet.PARENT_ID,
                            START to START of ConstraintSet.PARENT_ID
                    )
                }

                adViewContainer {
                    connect(
                            START to START of ConstraintSet.PARENT_ID,
                            TOP to BOTTOM of offlineView,
                            END to END of ConstraintSet.PARENT_ID
                    )
                }

                stickyTopView {
                    connect(
                            START to START of ConstraintSet.PARENT_ID,
                            TOP to BOTTOM of adViewContainer margin dip(1),
                            END to END of ConstraintSet.PARENT_ID,
                            BOTTOM to TOP of recyclerView
                    )
                }

                recyclerView {
                    connect(
                            START to START of ConstraintSet.PARENT_ID,
                            END to END of ConstraintSet.PARENT_ID,
                            TOP to BOTTOM of stickyTopView margin dip(-4),
                            BOTTOM to TOP of bottomBarrier margin dip(-4)
                    )
                    // A zero bias pins the list to its start and top anchors whenever the
                    // constraints leave slack.
                    horizontalBias = 0.0f
                    verticalBias = 0.0f
                    defaultWidth = ConstraintSet.MATCH_CONSTRAINT_SPREAD
                }

                composeMessage {
                    connect(
                            START to START of ConstraintSet.PARENT_ID margin dip(8),
                            BOTTOM to BOTTOM of ConstraintSet.PARENT_ID margin dip(16),
                            END to END of ConstraintSet.PARENT_ID margin dip(8)
                    )
                }
                flaggedView {
                    connect(
                            START to START of ConstraintSet.PARENT_ID,
                            BOTTOM to BOTTOM of ConstraintSet.PARENT_ID,
                            END to END of ConstraintSet.PARENT_ID
                    )
                }
            }
        }
    }
}
