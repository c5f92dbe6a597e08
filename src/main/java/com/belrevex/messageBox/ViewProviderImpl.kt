package com.belrevex.messageBox

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belrevex.messageBox.models.ConversationState
import io.reactivex.p

/**
 * Holds the builder itself, so each call uses whatever factory the builder holds then.
 */
internal class ViewProviderImpl(private val builder: ViewProviderBuilder) : ViewProvider {
    override fun initView(layoutInflater: LayoutInflater, parent: ViewGroup) {
        builder.emptyViewFactory(layoutInflater, parent)
    }

    override fun bindConversations(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        conversationChanges: p<ConversationState>
    ) {
        // bindConversations delegates to adViewFactory, not a conversation factory.
        builder.adViewFactory(layoutInflater, parent, conversationChanges)
    }

    override fun bindMessages(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        conversationChanges: p<ConversationState>
    ) {
        // bindMessages delegates to placeholderFactory with the same arguments.
        builder.placeholderFactory(layoutInflater, parent, conversationChanges)
    }
}
