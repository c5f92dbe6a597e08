package com.ebay.app.userAccount.login.socialLogin;

/**
 * The social sign-in services the app offers.
 */
public enum SocialLoginProvider {
    GOOGLE("Google"),
    FACEBOOK("Facebook");

    private final String analyticsCustomDimensionName;

    SocialLoginProvider(String analyticsCustomDimensionName) {
        this.analyticsCustomDimensionName = analyticsCustomDimensionName;
    }

    /**
     * The provider's name in analytics (custom dimension 19 and the event category).
     */
    public String getAnalyticsCustomDimensionName() {
        return analyticsCustomDimensionName;
    }
}
