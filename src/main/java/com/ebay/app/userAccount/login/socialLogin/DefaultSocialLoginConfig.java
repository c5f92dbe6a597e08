/*
 * Reads both social sign-ins from the single app-config social flag, and builds each provider
 * object lazily, once, on its first request.
 */
package com.ebay.app.userAccount.login.socialLogin;

import com.ebay.app.common.config.AppConfig;

/**
 * Google and Facebook sign-in, both on when the app config enables social login. The provider
 * objects are shared by every config instance.
 */
public class DefaultSocialLoginConfig implements SocialLoginConfig {

    private static GoogleSocialLogin googleSocialLogin;
    private static SocialLogin facebookSocialLogin;

    @Override
    public boolean isGoogleEnabled() {
        return AppConfig.getInstance().isSocialLoginEnabled();
    }

    /**
     * Follows the button flag, so here showing a button and running its sign-in never disagree.
     */
    @Override
    public boolean isGoogleLoginEnabled() {
        return isGoogleEnabled();
    }

    @Override
    public boolean isFacebookEnabled() {
        return AppConfig.getInstance().isSocialLoginEnabled();
    }

    @Override
    public boolean isFacebookLoginEnabled() {
        return isFacebookEnabled();
    }

    @Override
    public synchronized GoogleSocialLogin getGoogleSocialLogin() {
        // Created on the first call and handed back unchanged on later calls; the Facebook getter
        // below works the same way.
        if (googleSocialLogin == null) {
            googleSocialLogin = new GoogleSocialLogin();
        }
        return googleSocialLogin;
    }

    @Override
    public synchronized SocialLogin getFacebookSocialLogin() {
        if (facebookSocialLogin == null) {
            facebookSocialLogin = new FacebookSocialLogin();
        }
        return facebookSocialLogin;
    }
}
