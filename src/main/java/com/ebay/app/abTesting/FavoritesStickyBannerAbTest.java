package com.ebay.app.abTesting;

import com.ebay.app.abTesting.firebase.DeprecatedFirebaseAbTest;
import com.ebay.app.settings.FeatureSettings;
import com.ebay.app.sponsoredAd.models.SponsoredAdParams;

public class FavoritesStickyBannerAbTest extends DeprecatedFirebaseAbTest {

    public FavoritesStickyBannerAbTest() {
        // Only group A is loaded, from the key "FavoritesStickyBannerPercent_a"; groups B to D
        // always count as OFF here.
        super("FavoritesStickyBannerPercent", TestGroup.A);
    }

    /**
     * Whether the Favorites sticky banner ad should be shown or not
     *
     * @return true if the feature setting is enabled or user is in test group A
     */
    public boolean isStickyBannerEnabled() {
        // The feature setting alone shows the banner, even when group A is OFF.
        return FeatureSettings.fromSettings().isEnabled() || isGroupA();
    }

    /**
     * favorites sticky ads don't use the ptg value.
     *
     * @return always false
     */
    @Override
    public boolean usePtgValue(SponsoredAdParams sponsoredAdParams) {
        return false;
    }
}
