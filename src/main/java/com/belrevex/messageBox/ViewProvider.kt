/*
 * Defines how the message box builds its views. initView needs only an inflater and a parent,
 * while both bind methods also take a stream of conversation state so the views they build can
 * follow changes.
 */
package com.belrevex.messageBox

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belrevex.messageBox.models.ConversationState
import io.reactivex.Observable

/**
 * Both bind methods also receive conversationChanges as Observable<ConversationState>.
 */
interface ViewProvider {
    /**
     * Takes no state stream, unlike the two bind methods.
     */
    fun initView(layoutInflater: LayoutInflater, parent: ViewGroup)
    fun bindConversations(layoutInflater: LayoutInflater, parent: ViewGroup, conversationChanges: Observable<ConversationState>)
    fun bindMessages(layoutInflater: LayoutInflater, parent: ViewGroup, conversationChanges: Observable<ConversationState>)
}
