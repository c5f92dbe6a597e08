/*
 * Builds the message box views for the ViewProvider contract: the conversation list, one
 * conversation's messages, and the empty state. Each bind method creates one view, adds it to the
 * given parent and hands it the Observable of ConversationState to follow. initView instead
 * inflates the empty-conversations layout into the parent and wires its message to the shared
 * post-ad click listener.
 */
package com.ebay.app.messagebox.ui

import android.animation.LayoutTransition
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import com.ebay.app.common.utils.extensions.getColor
import com.ebay.app.common.views.ad.TitlePriceImageAdView
import com.ebay.app.messageBox.views.ConversationView
import com.belrevex.messageBox.ViewProvider
import com.belrevex.messageBox.models.ConversationState
import com.drarotor.android.beta.R
import io.reactivex.Observable
import org.jetbrains.anko.dip

class MessageBoxListRenderer : ViewProvider {
    override fun bindConversations(layoutInflater: LayoutInflater, parent: ViewGroup, conversationChanges: Observable<ConversationState>)  {
        val layoutTransition = LayoutTransition()
        // Only APPEARING stays enabled, so new children animate in while removals and sibling
        // shifts happen without animation.
        layoutTransition.disableTransitionType(LayoutTransition.DISAPPEARING)
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_APPEARING)
        layoutTransition.disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)

        parent.layoutTransition = layoutTransition

        val conversationView = TitlePriceImageAdView(layoutInflater.context)

        parent.addView(conversationView)

        conversationView.bindMessages(conversationChanges)

    }


    override fun bindMessages(layoutInflater: LayoutInflater, parent: ViewGroup, conversationChanges: Observable<ConversationState>) {

        val conversationView = ConversationView(layoutInflater.context)

        parent.addView(conversationView)

        // The elevation goes on the parent, not the added view; dip converts 3 density-independent
        // pixels to pixels for the screen.
        ViewCompat.setElevation(parent, conversationView.dip(3).toFloat())

        conversationView.bindMessages(conversationChanges)
    }

    override fun initView(layoutInflater: LayoutInflater, parent: ViewGroup) {
        layoutInflater.inflate(R.layout.empty_conversations_layout, parent, true)

        val imageView = parent.findViewById<ImageView>(R.id.ic_icon_empty)
        // The safe calls skip the tint or the listener when the inflated layout lacks that id.
        imageView?.setColorFilter(parent.getColor(R.color.textSecondaryLightBackground))

        val postAdTextView = parent.findViewById<View>(R.id.empty_message)
        postAdTextView?.setOnClickListener(PostAdClickListener)
    }


}
