/*
 * Handles the reply to the extended-info request. On success it maps the raw response into the
 * fragment's shared extendedInfo, then redraws the property groups and stops the spinner. On
 * failure it stops the spinner and passes the error to the fragment's network-error handling.
 */
package com.ebay.app.base;

import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfoMapper;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.auth.ApiError;

class ExtendedInfoCallback extends ApiCallback<RawCapiExtendedInfo> {

    final ExtendedInfoFragment fragment;

    ExtendedInfoCallback(ExtendedInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final RawCapiExtendedInfo response) {
        // Responses that arrive after the fragment is detached are dropped.
        if (fragment.isAdded()) {
            new ExtendedInfoMapper().mapInto(fragment.extendedInfo, response);

            if (fragment.isAdded()) {
                fragment.populatePropertyGroups();
                fragment.hideProgressBar();
            }
        }
    }

    @Override
    public void onFail(final ApiError error) {
        if (fragment.isAdded()) {
            fragment.hideProgressBar();
            fragment.handleNetworkError(error, null);
        }
    }

}
