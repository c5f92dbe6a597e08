/*
 * Matches ads flagged as top ads so AdListUpdateTask can drop them; test never reads the stored
 * task reference.
 */
package com.ebay.app.homeFeed.recentSearch;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.functions.Predicate;

class TopAdPredicate implements Predicate<Ad, Boolean> {
    final AdListUpdateTask updateTask;

    TopAdPredicate(AdListUpdateTask updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public Boolean test(Ad ad) {
        return ad.isTopAd();
    }
}
