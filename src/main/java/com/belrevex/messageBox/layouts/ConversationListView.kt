/*
 * Contract for the conversation list screen: scroll events, a pull-to-refresh callback, spinner
 * state, and separate visibility switches for the empty state and list.
 */
package com.belrevex.messageBox.layouts

import com.jakewharton.rxbinding2.support.v7.widget.RecyclerViewScrollEvent

import io.reactivex.Observable

interface ConversationListView {
    fun scrollEvents(): Observable<RecyclerViewScrollEvent>
    fun setOnRefreshListener(refresh: () -> Unit)
    fun setRefreshing(isRefreshing: Boolean)
    fun setEmptyViewVisible(visible: Boolean)
    fun setRecyclerViewVisible(visible: Boolean)

}
