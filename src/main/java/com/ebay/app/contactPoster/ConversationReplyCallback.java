/*
 * Notifies every ContactPosterManager listener when a conversation reply finishes. Success carries
 * no body, so listeners get null, and failure passes the error along.
 */
package com.ebay.app.contactPoster;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;

class ConversationReplyCallback extends ApiCallback<Void> {
    final ContactPosterManager manager;

    ConversationReplyCallback(ContactPosterManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Void entity) {
        for (ContactPosterManager.ContactPosterListener listener : manager.listeners) {
            listener.onReplySent(null);
        }
    }

    @Override
    public void onFail(ApiError err) {
        for (ContactPosterManager.ContactPosterListener listener : manager.listeners) {
            // Uses the same "EmailCallback" description as EmailReplyCallback, so listeners cannot
            // tell the two routes apart by it.
            listener.onReplyFailed(err, "EmailCallback");
        }
    }
}
