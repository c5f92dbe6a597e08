/*
 * Builds an AdList from an ad list of the JSON API. Each raw ad goes through a fresh PapiAdMapper,
 * so no request ad carries over between entries, and search options and histogram are copied into
 * new maps.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawPapiAd;
import com.ebay.app.common.models.raw.RawPapiAdList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Maps an ad list of the JSON API to an {@link AdList}. The total is never less than the number of
 * ads sent.
 */
public class PapiAdListMapper implements ModelMapper<AdList, RawPapiAdList> {

    @Override
    public AdList mapFromRaw(RawPapiAdList raw) {
        List<Ad> ads = new ArrayList<>();
        if (raw == null) {
            // A null answer gives an empty list with a total of 0.
            return new AdList(0, ads);
        }
        if (raw.ads != null) {
            for (RawPapiAd rawAd : raw.ads) {
                ads.add(new PapiAdMapper().mapFromRaw(rawAd));
            }
        }
        // E.g. a total of 0 from a missing field with 3 ads gives 3; a total of 120 with 20 ads
        // stays 120.
        AdList list = new AdList(Math.max(raw.total, ads.size()), ads);
        if (raw.searchOptions != null) {
            list.setAdSearchOptions(new HashMap<>(raw.searchOptions));
        }
        if (raw.histogram != null) {
            list.setHistogram(new Hashtable<>(raw.histogram));
        }
        list.setSelfPublicWebsite(raw.selfPublicWebsite);
        return list;
    }
}
