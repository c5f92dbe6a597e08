/*
 * Ends the repost chain: any successful stats response makes the helper report success, and the
 * returned list is never read; any failure makes the helper report failure.
 */
package com.ebay.app.common.adDetails;

import com.ebay.app.common.models.AdList;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;

class RepostAdListCallback extends ApiCallback<AdList> {
    final RepostAdHelper helper;

    RepostAdListCallback(RepostAdHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onFail(ApiError error) {
        helper.onRepostFailed();
    }

    @Override
    public void onSuccess(AdList repostReturn) {
        helper.onRepostSucceeded();
    }
}
