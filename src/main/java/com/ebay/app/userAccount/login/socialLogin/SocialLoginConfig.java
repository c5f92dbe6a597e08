package com.ebay.app.userAccount.login.socialLogin;

/**
 * Which social sign-ins the app offers, and the provider objects that run them.
 */
public interface SocialLoginConfig {

    /** Whether the Google button is shown. */
    boolean isGoogleEnabled();

    /** Whether Google sign-in runs at all (also for signing out). */
    boolean isGoogleLoginEnabled();

    /** Whether the Facebook button is shown. */
    boolean isFacebookEnabled();

    /** Whether Facebook sign-in runs at all (also for signing out). */
    boolean isFacebookLoginEnabled();

    GoogleSocialLogin getGoogleSocialLogin();

    SocialLogin getFacebookSocialLogin();

    /**
     * No social sign-in: both buttons hidden, and the providers do nothing.
     */
    class Default implements SocialLoginConfig {

        @Override
        public boolean isGoogleEnabled() {
            return false;
        }

        @Override
        public boolean isGoogleLoginEnabled() {
            return false;
        }

        @Override
        public boolean isFacebookEnabled() {
            return false;
        }

        @Override
        public boolean isFacebookLoginEnabled() {
            return false;
        }

        @Override
        public GoogleSocialLogin getGoogleSocialLogin() {
            return new GoogleSocialLogin(this, "");
        }

        @Override
        public SocialLogin getFacebookSocialLogin() {
            return new EmptySocialLogin();
        }
    }
}
