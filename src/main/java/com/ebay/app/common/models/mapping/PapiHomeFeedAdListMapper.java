package com.ebay.app.common.models.mapping;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawPapiHomeFeedAd;
import com.ebay.app.common.models.raw.RawPapiHomeFeedAdList;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the home page feed of the JSON API to an {@link AdList}; each ad keeps the feed section it
 * came from.
 */
public class PapiHomeFeedAdListMapper implements ModelMapper<AdList, RawPapiHomeFeedAdList> {

    @Override
    public AdList mapFromRaw(RawPapiHomeFeedAdList raw) {
        List<Ad> ads = new ArrayList<>();
        if (raw != null && raw.getAds() != null) {
            for (RawPapiHomeFeedAd rawAd : raw.getAds()) {
                Ad ad = new PapiAdMapper().mapFromRaw(rawAd);
                ad.setFeedSource(rawAd.feedSource);
                ads.add(ad);
            }
        }
        return new AdList(ads.size(), ads);
    }
}
