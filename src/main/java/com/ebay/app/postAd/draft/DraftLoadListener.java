/*
 * Receives the downloaded draft ad, or a failure notice without error details, once a draft load
 * finishes.
 */
package com.ebay.app.postAd.draft;

import com.ebay.app.common.models.ad.Ad;

public interface DraftLoadListener {
    void onSuccess(Ad ad);
    void onFailure();
}
