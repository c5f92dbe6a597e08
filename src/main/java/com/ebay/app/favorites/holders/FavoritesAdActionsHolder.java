/*
 * Presents a favorited ad card. Ads whose status is deleted, archived or expired get a half-scale
 * card with labels, badges and price hidden and a not-available message; all other ads get a
 * full-scale card without status badge or details label. The price-drop display also depends on a
 * config flag.
 */
package com.ebay.app.favorites.holders;

import com.ebay.app.common.adapters.adlist.AdCardPresenter;
import com.ebay.app.common.adapters.adlist.AdViewHolder;
import com.ebay.app.common.models.ad.Ad;

public class FavoritesAdActionsHolder extends AdCardPresenter<AdViewHolder>{
    private StatusChecker statusChecker = new StatusChecker();

    FavoritesAdActionsHolder(AdViewHolder adViewHolder) {
        super(adViewHolder);

    }

    @Override
    public void bind(Ad ad) {
        super.bind(ad);

        Ad.AdStatus status = ad.getStatus();
        // With the watch list enabled, a removed ad keeps its status badge and gets the
        // favorites-specific message; otherwise the badge is hidden and the generic message is
        // shown.
        if (statusChecker.isRemovedStatus(status)) {
            hideDetailsLabel();
            hideBadge();
            hideTopAdLabel();
            hideFeatureLabels();
            hideAttributeField();

            if (appConfig.isWatchListEnabled()) {
                bindAdAttributes(ad, "WatchList", "RelatedItemViewMore");
                view.showFavoritesAdNotAvailable();
            } else {
                hideStatusBadge();
                view.showAdNotAvailable();
            }

            hidePriceDetails();

            // Removed ads pass 0.5f where available ads pass 1f, giving them a smaller card and
            // text.
            setAspectRatio(0.5f);
            setTextSize(0.5f);
        } else {
            hideStatusBadge();
            hideDetailsLabel();
            setAspectRatio(1f);
            setTextSize(1f);
        }

        // Runs for both branches so the title is reset whatever the status.
        resetTitle();
    }

    @Override
    protected boolean isPriceDropped(Ad ad) {
        return appConfig.isPriceDropFeatureEnabled() && super.isPriceDropped(ad);
    }

    @Override
    protected void resetTextColor() {
        super.resetTextColor();
        // Resetting the text color also hides the badge on this card.
        view.hideBadge();
    }

    static class StatusChecker {
        boolean isRemovedStatus(Ad.AdStatus status) {
            // A switch on a null enum throws NullPointerException, so callers must pass a non-null
            // status.
            switch (status) {
                case DELETED:
                case ARCHIVED:
                case EXPIRED:
                    return true;
                default:
                    return false;
            }
        }
    }
}
