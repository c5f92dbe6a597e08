/*
 * Holds a feature name read from app config once, when the class is initialized, plus two enums
 * that name selling points and feature display styles.
 */
package com.ebay.app.featurePurchase;

import com.ebay.app.common.config.AppConfig;

public class FeatureConstants {
    public static final String CONFIGURED_FEATURE_NAME = AppConfig.getInstance().getConfiguredFeatureName();

    public static enum SellingPoint {
        POST_AD, EDIT_AD, MY_ADS, BANNER, UNKNOWN, SELLER_VIP, UPSELL, EXPIRED, REMINDER, REGISTER, SRP_EMBED
    }

    public enum FeatureDisplay {
        FEATURE_FLAG,
        FEATURE_STRIKE_THROUGH,
        FEATURE_PARTNER_TAG,
        FEATURE_BACKGROUND_COLOR,
        FEATURE_BULLET_POINTS,
        FEATURE_IN_LOCATION
    };
}
