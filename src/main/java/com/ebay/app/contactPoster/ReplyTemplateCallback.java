/*
 * Handles the answer to a reply-template request. A template is cached under the requested key and
 * handed to every repository listener, while a null template becomes a failure.
 */
package com.ebay.app.contactPoster;

import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.contactPoster.models.ReplyTemplate;

class ReplyTemplateCallback extends ApiCallback<ReplyTemplate> {
    final ReplyTemplateRepository repository;
    final String templateKey;

    ReplyTemplateCallback(ReplyTemplateRepository repository, String templateKey) {
        this.repository = repository;
        this.templateKey = templateKey;
    }

    @Override
    public void onSuccess(ReplyTemplate template) {
        if (template != null) {
            // Cache the template locally for future access.
            repository.templateCache.put(this.templateKey, template);

            for (ReplyTemplateRepository.ReplyTemplateListener listener : repository.listeners) {
                listener.onTemplateLoaded(template);
            }
        } else {
            // A null body is reported as a server-side error with status 404 and is not cached, so
            // the next fetch requests it again.
            onFail(new ApiError(ApiErrorCode.SERVER_SIDE_ERROR, 404, "Malformed template received."));
        }
    }

    @Override
    public void onFail(ApiError err) {
        for (ReplyTemplateRepository.ReplyTemplateListener listener : repository.listeners) {
            listener.onTemplateError(err);
        }
    }
}
