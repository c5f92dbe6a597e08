/*
 * Shows the counterparty's name from a stream of conversation states. An open conversation or a
 * new one about an ad supplies the name, and any other state gives an empty text that hides the
 * view. Only one subscription lives at a time, and leaving the window ends it.
 */
package com.ebay.app.messageBox.views

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.belrevex.messageBox.models.ConversationState
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Above the messages, the name of the one the conversation is with; hidden while no conversation
 * is open.
 */
class ConversationView(context: Context) : AppCompatTextView(context) {
    private var subscription: Disposable? = null

    fun bindMessages(conversationChanges: Observable<ConversationState>) {
        // Rebinding disposes the earlier stream first, so two streams never write the text.
        subscription?.dispose()
        // Text and visibility are always changed on the main thread, whatever thread the states
        // arrive on.
        subscription = conversationChanges.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            val name = when (state) {
                is ConversationState.Content -> state.conversation.counterParty.name
                is ConversationState.Advert -> state.conversationAdvert.counterParty.name
                else -> ""
            }
            text = name
            visibility = if (name.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun onDetachedFromWindow() {
        subscription?.dispose()
        super.onDetachedFromWindow()
    }
}
