/*
 * Defines what ConversationPresenter needs from its screen: a stream of conversation states to
 * react to, display callbacks for loading, errors, the title and the closed state, and two string
 * helpers for the seller's name.
 */
package com.ebay.app.messageBoxSdk.fragments

import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationState
import io.reactivex.Observable

interface ConversationView {
    fun requestConversation(): Observable<ConversationState>
    fun refreshView()
    fun showNetworkFailure()
    fun showSessionTimeout()
    fun showLoading()
    fun updateTitle()
    fun getDefaultSellerName(): String
    fun formatSellerName(userName: String): String
    fun showConversationId(conversationId: String)
    fun showConversationAd(ad: ConversationAd)
    fun showConversationClosed()
    fun showMessageBox()
    fun hideLoading()
}
