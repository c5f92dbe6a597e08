/*
 * Lets a presenter read button clicks and text changes as Observables, set the text, and turn the
 * send button on or off. MessageComposerView is another name for the same type.
 */
package com.belrevex.messageBox.views

import io.reactivex.Observable

/**
 * The field and buttons for writing a message.
 */
interface ComposeMessageView {
    val sendImageButtonClicks: Observable<Unit>
    val sendMessageButtonClicks: Observable<Unit>
    val inputTextChangeObservable: Observable<String>
    var inputText: String
    val imageRetriever: ImageRetriever
    fun disableSendButton()
    fun enableSendButton()
    fun isSendButtonEnabled(): Boolean
}

typealias MessageComposerView = ComposeMessageView
