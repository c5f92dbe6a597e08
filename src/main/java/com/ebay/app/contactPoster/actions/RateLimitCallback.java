/*
 * Receives the rate-limit service's answer for one ad and finishes the flow started in
 * ContactAction.requestRateLimit. On success the response is cached in ContactAction.responses
 * under the ad id and then turned into either a failure or a tel: or smsto: URI. On an API failure
 * nothing is cached, so the next attempt for that ad asks the service again.
 */
package com.ebay.app.contactPoster.actions;

import android.util.Log;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.contactPoster.models.raw.EchelonResponse;

class RateLimitCallback extends ApiCallback<EchelonResponse> {
    final ContactAction outer;
    final Ad ad;
    final ContactAction.ContactListener listener;
    final ContactAction.ContactActionType actionType;

    RateLimitCallback(ContactAction outer, Ad ad, ContactAction.ContactListener listener, ContactAction.ContactActionType actionType) {
        this.outer = outer;
        this.ad = ad;
        this.listener = listener;
        this.actionType = actionType;
    }

    @Override
    public void onSuccess(EchelonResponse response) {
        if(response == null) {
            Log.e(RateLimitCallback.class.getSimpleName(), "no EchelonResponse returned; assume BLOCKED");
            response = new EchelonResponse(); // default instance, treated as blocked
        } else {
            Log.d(RateLimitCallback.class.getSimpleName(), "action '" + response.action + "' message '" + (response.message != null ? response.message : "unknown") + "'");
        }
        // Caching before dispatch means a listener that starts another contact for the same ad
        // from its callback already sees this verdict.
        outer.responses.put(ad.getId(), response);
        if(!response.isAllowed()) {
            outer.dispatchFailure(listener, actionType);
        } else {
            outer.dispatchResult(listener, actionType, response.value);
        }
    }

    @Override
    public void onFail(ApiError error) {
        outer.dispatchFailure(listener, actionType);
    }
}
