/*
 * Describes an ad provider by its ad unit, category, placement, channel and title, plus whether it
 * is enabled and whether it applies to a given ad.
 */
package com.ebay.app.cas;

import com.ebay.app.common.models.ad.Ad;

public interface CasProvider {

    String getDescription();

    boolean isApplicable(Ad ad);

    String getAdUnitId();

    String getCategory();

    String getPlacement();

    String getChannel();

    String getTitle();

    boolean isEnabled();

    // Provider that is never enabled and applies to no ad
    class NoOpCasProvider implements CasProvider {

        @Override
        public String getDescription() {
            return "";
        }

        @Override
        public boolean isApplicable(Ad ad) {
            return false;
        }

        @Override
        public String getAdUnitId() {
            // Unlike the getters returning empty strings, the ad unit id and the title are null
            // here, so callers must check for null.
            return null;
        }

        @Override
        public String getCategory() {
            return "";
        }

        @Override
        public String getPlacement() {
            return "";
        }

        @Override
        public String getChannel() {
            return "CAS";
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }
    }

}
