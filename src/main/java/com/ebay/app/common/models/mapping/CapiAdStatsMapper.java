/*
 * Copies per-ad statistics from an XML API stats answer onto the matching ads of the list given at
 * construction, changing those Ad objects in place and returning that same list. Matching is by
 * id, with each stat checked against every ad. An id that appears twice in the list gets the stats
 * on both ads, and a stat with no matching ad is ignored.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawAdStatList;

/**
 * Writes the statistics of the XML API onto the ads of the list they were asked for; ads without
 * statistics keep theirs.
 */
public class CapiAdStatsMapper implements ModelMapper<AdList, RawAdStatList> {

    private final AdList adList;

    public CapiAdStatsMapper(AdList adList) {
        this.adList = adList;
    }

    @Override
    public AdList mapFromRaw(RawAdStatList raw) {
        // An empty or missing answer returns the list unchanged.
        if (raw == null || raw.stats == null) {
            return adList;
        }
        for (RawAdStatList.RawAdStat stat : raw.stats) {
            for (Ad ad : adList.getAdList()) {
                if (ad.getId() != null && ad.getId().equals(stat.adId)) {
                    // Each count is written only when present, e.g. a stat carrying only a rank
                    // leaves the view and reply counts as they were.
                    if (stat.viewAdCount != null) ad.setAdViewCount(stat.viewAdCount);
                    if (stat.replyCount != null) ad.setAdReplyCount(stat.replyCount);
                    if (stat.watchlistCount != null) ad.setFavoritesCount(stat.watchlistCount);
                    if (stat.mapViewCount != null) ad.setMapCount(stat.mapViewCount);
                    if (stat.phoneClickCount != null) ad.setPhoneCount(stat.phoneClickCount);
                    if (stat.rank != null) ad.setAdRank(stat.rank);
                    if (stat.pageNumber != null) ad.setAdPageNumber(stat.pageNumber);
                }
            }
        }
        return adList;
    }
}
