/*
 * Builds the replay cache's source for an id: one repository fetch of that conversation, as an
 * Observable.
 */
package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.messageBox.models.Conversation
import io.reactivex.Observable

internal object ConversationDetailsGenerator : (String) -> Observable<Conversation> {
    override fun invoke(conversationId: String): Observable<Conversation> =
            ConversationDetailsSingle(conversationId).toObservable()
}
