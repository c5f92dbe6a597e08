/*
 * Passes the outcome of an email reply to every ContactPosterManager listener: the server's
 * ReplyToAdResponse on success, or the ApiError with the description "EmailCallback" on failure.
 */
package com.ebay.app.contactPoster;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.userAccount.models.ReplyToAdResponse;

class EmailReplyCallback extends ApiCallback<ReplyToAdResponse> {
    final ContactPosterManager manager;

    EmailReplyCallback(ContactPosterManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(ReplyToAdResponse entity) {
        for (ContactPosterManager.ContactPosterListener listener : manager.listeners) {
            // Unlike the conversation route, listeners here receive the response object rather
            // than null.
            listener.onReplySent(entity);
        }
    }

    @Override
    public void onFail(ApiError err) {
        for (ContactPosterManager.ContactPosterListener listener : manager.listeners) {
            listener.onReplyFailed(err, "EmailCallback");
        }
    }
}
