/*
 * Handles the three outcomes of the registration request, each of which posts a UserAccountEvent
 * on the manager's event bus. A response with a registration saves the returned user id and then
 * logs in: directly when auto-login is enabled, or with a raw profile mapped from the submitted
 * UserProfile otherwise. An empty response saves no id and logs in only when auto-login is on. A
 * registration error posts its RegistrationResult wrapped for subscribers.
 */
package com.ebay.app.userAccount;

import com.ebay.app.userAccount.registration.flow.RegistrationResultWrapper;
import com.ebay.app.userAccount.registration.flow.UserAccountEvent;
import com.ebay.app.userAccount.registration.flow.UserAccountMarker;
import com.ebay.app.userAccount.models.LoginCredentials;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.UserRegistration;
import com.ebay.app.userAccount.models.mapping.CapiUserProfileMapper;
import com.ebay.app.userAccount.models.raw.RawCapiUserProfile;
import com.ebay.app.userAccount.registration.response.result.RegistrationResult;

/**
 * This class exists to handle the result of a server call to register a new user.
 */
class RegistrationCallback extends com.ebay.app.userAccount.registration.response.RegistrationCallback<UserRegistration> {

    final UserAccountManager outer;
    /**
     * Kept for the follow-up login; the username is also stored as the email address when
     * auto-login runs.
     */
    final String username;
    final String password;
    final UserProfile profile;
    RegistrationCallback(UserAccountManager outer, String username, String password, UserProfile profile) {
        this.outer = outer;
        this.username = username;
        this.password = password;
        this.profile = profile;
    }

    @Override
    public void onSuccess(UserRegistration item) {
        // onNoContent receives no registration object, so only this path saves an id.
        outer.saveRegistrationUserId(item.getId());
        outer.eventBus.post(new UserAccountEvent());
        if (outer.appConfig.isAutoLoginEnabled()) {
            // With auto-login, a UserAccountMarker is posted and the username is stored as the
            // email address before the login starts.
            outer.eventBus.post(new UserAccountMarker());
            outer.userInfoStore.setEmailAddress(username);
            outer.login(new LoginCredentials(username, password));
        } else {
            LoginCredentials credentials = new LoginCredentials(username, password);
            // Without auto-login, the submitted profile is converted to its raw CAPI form and
            // passed with the credentials to loginWithProfile.
            RawCapiUserProfile rawProfile = new CapiUserProfileMapper().createRawUserProfile(profile);
            outer.loginWithProfile(credentials, rawProfile);
        }
    }

    @Override
    protected void onNoContent() {
        outer.eventBus.post(new UserAccountEvent());
        // Unlike onSuccess, nothing beyond the event happens here when auto-login is disabled.
        if (outer.appConfig.isAutoLoginEnabled()) {
            outer.eventBus.post(new UserAccountMarker());
            outer.userInfoStore.setEmailAddress(username);
            outer.login(new LoginCredentials(username, password));
        }
    }

    @Override
    protected void onRegistrationError(RegistrationResult error) {
        outer.eventBus.post(new UserAccountEvent());
        // The UserAccountEvent is posted before the wrapped error result.
        outer.eventBus.post(new RegistrationResultWrapper(error));
    }
}
