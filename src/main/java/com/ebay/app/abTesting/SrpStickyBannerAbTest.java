package com.ebay.app.abTesting;

import com.ebay.app.abTesting.firebase.DeprecatedFirebaseAbTest;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;
import com.ebay.app.sponsoredAd.models.SponsoredAdParams;

public class SrpStickyBannerAbTest extends DeprecatedFirebaseAbTest {

    public SrpStickyBannerAbTest() {
        // Only group A is loaded, from the key "SrpStickyBannerPercent_a"; the other groups always
        // count as OFF.
        super("SrpStickyBannerPercent", TestGroup.A);
    }

    /**
     * Whether the srp sticky banner should be enabled or not
     *
     * @return true if user is in test group A, treebay and google ads are enabled
     * and the screen is not a small screen
     */
    public boolean isSrpStickyBannerEnabled() {
        // Every condition must hold. No setting overrides the test group, and small screens never
        // get the banner.
        return isGroupA() &&
            SponsoredAdConfig.getInstance().isTreebayEnabled() &&
            SponsoredAdConfig.getInstance().isGoogleAdEnabled() &&
            !FormatUtils.isSmallScreen();
    }

    /**
     * Srp sticky ads don't use the ptg value.
     *
     * @return always false
     */
    @Override
    public boolean usePtgValue(SponsoredAdParams sponsoredAdParams) {
        return false;
    }
}
