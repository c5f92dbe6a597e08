/*
 * Describes an external partner that may supply ads, along with a null-object version that has an
 * empty name and is never eligible or enabled.
 */
package com.ebay.app.externalPartner;

import com.ebay.app.common.models.ad.Ad;

public interface PartnerAdSource {
    String getName();

    boolean isEligibleFor(Ad ad);

    boolean isEnabled();

    public static class NullPartnerAdSource implements PartnerAdSource{

        @Override
        public String getName() {
            return "";
        }

        @Override
        public boolean isEligibleFor(Ad ad) {
            return false;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }
}
