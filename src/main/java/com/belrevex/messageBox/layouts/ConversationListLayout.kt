/*
 * Builds the conversation list screen with Anko: an offline-mode banner pinned to the top of a
 * constraint layout, and a swipe-to-refresh container under it. That container holds a frame
 * stacking the recycler view and an initially hidden empty-state container. The injected view
 * provider fills the empty container right after it is created. Once createView has run, the
 * ConversationListView methods drive refresh state, visibility and scroll events through the
 * stored view references. Calling them earlier fails because those references are lateinit.
 */
package com.belrevex.messageBox.layouts

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.R
import com.belrevex.messageBox.ViewProvider
import com.belrevex.messageBox.extensions.setVisible
import com.belrevex.messageBox.extensions.unwrapContext
import com.belrevex.messageBox.style.MessageBoxStyle
import com.belrevex.messageBox.views.MessageBoxRecyclerView
import com.belrevex.messageBox.views.OfflineModeView
import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent
import com.jakewharton.rxbinding2.support.v7.widget.scrollEvents

import io.reactivex.Observable

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.BOTTOM
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.END
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.START
import org.jetbrains.anko.constraint.layout.ConstraintSetBuilder.Side.TOP
import org.jetbrains.anko.constraint.layout.applyConstraintSet
import org.jetbrains.anko.constraint.layout.themedConstraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.support.v4.swipeRefreshLayout
import org.jetbrains.anko.wrapContent

/**
 * Style and view provider are read from MessageBox.instance at construction time unless passed in
 * explicitly.
 */
internal class ConversationListLayout(
        private val style: MessageBoxStyle = MessageBox.instance.messageBoxProvider.style,
        private val viewProvider: ViewProvider = MessageBox.instance.messageBoxProvider.viewProvider) :
        AnkoComponent<Fragment>, ConversationListView {

    /**
     * Parent for the provider-supplied empty state; only setEmptyViewVisible changes its
     * visibility after creation.
     */
    private lateinit var emptyViewContainer: ViewGroup

    /**
     * Readable from outside but assigned only inside createView.
     */
    lateinit var refreshLayout: SwipeRefreshLayout
        private set

    lateinit var recyclerView: MessageBoxRecyclerView
        private set

    override fun createView(ui: AnkoContext<Fragment>): View =
            ui.themedConstraintLayout(style.conversationsListRecyclerView.containerLayout) {
                // Copy the theme of the unwrapped host context onto this layout's themed context
                val hostTheme = (context.unwrapContext() as? ContextThemeWrapper)?.theme
                // When the unwrapped context is not a ContextThemeWrapper, nothing is copied and
                // the layout keeps only the container style's theme.
                if (hostTheme != null) {
                    (context as? ContextThemeWrapper)?.theme?.setTo(hostTheme)
                }
                layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)

                // Full width, height wraps its content; its bottom edge becomes the top anchor of
                // the refresh layout below.
                val offlineView = ankoView({ OfflineModeView(it) }, style.offlineModeTextView) {}
                        .lparams(matchParent, wrapContent)

                // Height 0 in lparams lets the MATCH_CONSTRAINT_SPREAD setting below stretch it
                // from the banner's bottom to the parent's bottom.
                refreshLayout = swipeRefreshLayout {
                    id = R.id.mb_id_conversationListSwipeRefreshLayout
                    frameLayout {
                        layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
                        recyclerView = ankoView({ MessageBoxRecyclerView(it) }, style.conversationsListRecyclerView.recyclerView) {
                            id = R.id.mb_id_conversationRecyclerView
                            // Padding of 4dp top and bottom with clipToPadding false lets items
                            // scroll through the padding instead of being cut off at it.
                            setPadding(0, dip(4), 0, dip(4))
                            clipToPadding = false
                            layoutParams = ViewGroup.LayoutParams(matchParent, matchParent)
                        }

                        // Added after the recycler view in the same frame, so it draws on top of
                        // it; it starts GONE until setEmptyViewVisible(true).
                        emptyViewContainer = frameLayout {
                            id = R.id.mb_id_conversationEmptyView
                            visibility = View.GONE
                        }.lparams(matchParent, matchParent)
                    }
                }.lparams(matchParent, 0)

                // The inflater comes from the unwrapped context rather than this layout's themed
                // one. initView must run after emptyViewContainer is assigned because it receives
                // that container.
                val layoutInflater = LayoutInflater.from(context.unwrapContext())
                viewProvider.initView(layoutInflater, emptyViewContainer)

                applyConstraintSet {
                    offlineView {
                        connect(
                                TOP to TOP of PARENT_ID,
                                START to START of PARENT_ID
                        )
                    }

                    // Constrained on all four sides; zero biases keep it at top-start whenever it
                    // is smaller than the available space.
                    refreshLayout {
                        connect(
                                START to START of PARENT_ID,
                                END to END of PARENT_ID,
                                TOP to BOTTOM of offlineView,
                                BOTTOM to BOTTOM of PARENT_ID
                        )
                        horizontalBias = 0f
                        verticalBias = 0f
                        defaultWidth = ConstraintSet.MATCH_CONSTRAINT_SPREAD
                        defaultHeight = ConstraintSet.MATCH_CONSTRAINT_SPREAD
                    }
                }
            }

    /**
     * Wraps whatever recyclerView holds at call time, so createView must have run first.
     */
    override fun scrollEvents(): Observable<RecyclerViewScrollEvent> = recyclerView.scrollEvents()

    override fun setRefreshing(isRefreshing: Boolean) {
        refreshLayout.isRefreshing = isRefreshing
    }

    /**
     * The lambda is converted to SwipeRefreshLayout's listener, replacing any listener set before.
     */
    override fun setOnRefreshListener(refresh: () -> Unit) {
        refreshLayout.setOnRefreshListener(refresh)
    }

    override fun setEmptyViewVisible(visible: Boolean) {
        emptyViewContainer.setVisible(visible)
    }

    override fun setRecyclerViewVisible(visible: Boolean) {
        recyclerView.setVisible(visible)
    }
}
