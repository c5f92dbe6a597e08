/*
 * Takes a display name and, when it is not blank, asks the manager's user repository to update it,
 * passing the profile's current display name alongside; errors change nothing.
 */
package com.ebay.app.userAccount;

import app.logging.StringUtils;

import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.ApiCallback;
import com.ebay.app.userAccount.models.raw.RawCapiUserProfile;

class DisplayNameCallback implements ApiCallback<String> {

    final UserAccountManager outer;
    final RawCapiUserProfile profile;

    DisplayNameCallback(UserAccountManager outer, RawCapiUserProfile profile) {
        this.outer = outer;
        this.profile = profile;
    }

    @Override
    public void onSuccess(String displayName) {
        // A name that StringUtils.isBlank rejects leaves the repository untouched.
        if (StringUtils.isBlank(displayName)) {
            return;
        }

        outer.userRepository.updateDisplayName(displayName, profile.getDisplayName());
    }

    @Override
    public void onError(ApiError error) {

    }
}
