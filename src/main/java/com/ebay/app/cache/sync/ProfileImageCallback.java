/*
 * Finishes the photo step of a profile edit once an image upload reports back. On success the
 * picture is cleared, the uploaded URL is set on the profile, and the profile is saved with the
 * same EditCallback, so the caller hears the save's result.
 */
package com.ebay.app.cache.sync;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.CapiImageUploader;
import com.ebay.app.userAccount.models.UserProfile;
import com.drarotor.android.beta.R;

class ProfileImageCallback implements CapiImageUploader.UploadCallback {

    final UserProfileManager manager;
    final UserProfile profile;
    final UserProfileManager.EditCallback callback;

    ProfileImageCallback(UserProfileManager manager, UserProfile profile, UserProfileManager.EditCallback callback) {
        this.manager = manager;
        this.profile = profile;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String photoUrl) {
        manager.trackAddPhotoSuccess();
        manager.clearProfilePicture(profile);
        profile.setProfileImageUrl(photoUrl);
        manager.saveProfileWithCallback(profile, callback);
    }

    @Override
    public void onFailure() {
        // Failure also clears the picture, then reports a fixed string resource message to a
        // non-null callback.
        manager.clearProfilePicture(profile);
        if (callback != null) {
            callback.onError(CoreApplication.getInstance().getString(R.string.CategoryLandingNearbyAdsError));
        }
    }
}
