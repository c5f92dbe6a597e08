/*
 * Implements ViewProvider by asking its AdapterViewConfig for a factory function on every call and
 * invoking it at once with the arguments received. initView uses getEmptyViewFactory,
 * bindConversations uses getAdViewFactory and bindMessages uses getPlaceholderFactory. Nothing is
 * cached, so each call uses whatever factory the config returns at that moment.
 */
package com.belrevex.messageBox

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belrevex.messageBox.models.ConversationState
import io.reactivex.Observable

internal class ViewProviderImpl(private val builder: AdapterViewConfig) : ViewProvider {
    override fun initView(layoutInflater: LayoutInflater, parent: ViewGroup) {
        builder.getEmptyViewFactory()(layoutInflater, parent)
    }

    override fun bindConversations(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        conversationChanges: Observable<ConversationState>
    ) {
        // The observable is handed on without being subscribed here, so any subscription happens
        // inside the factory.
        builder.getAdViewFactory()(layoutInflater, parent, conversationChanges)
    }

    override fun bindMessages(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        conversationChanges: Observable<ConversationState>
    ) {
        // Same pattern as bindConversations, but through the placeholder factory.
        builder.getPlaceholderFactory()(layoutInflater, parent, conversationChanges)
    }
}
