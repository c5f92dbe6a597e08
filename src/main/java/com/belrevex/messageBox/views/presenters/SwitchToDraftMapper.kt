/*
 * Turns a conversation id into the presenter's draft lookup; switchMapMaybe drops a stale lookup
 * when ids change.
 */
package com.belrevex.messageBox.views.presenters

import io.reactivex.Maybe
import io.reactivex.functions.Function

internal class SwitchToDraftMapper(private val presenter: MessageComposerPresenter) : Function<String, Maybe<String>> {

    override fun apply(conversationId: String): Maybe<String> {
        return presenter.loadDraft(conversationId)
    }

}
