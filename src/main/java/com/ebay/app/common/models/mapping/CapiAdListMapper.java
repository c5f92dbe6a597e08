/*
 * Turns a parsed XML API ad list into an AdList. Each raw ad goes through a new CapiAdMapper and
 * the total comes from paging. Search options, the category histogram, the public website link,
 * partner slots and extended search settings are then set on the list, each only when the raw list
 * holds it.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.adTabs.TreebayAdSlot;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawCapiLink;
import com.ebay.app.common.models.raw.RawCapiAdList;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Maps an ad list of the XML API to an {@link AdList}. Without paging the total is the number of
 * ads sent.
 */
public class CapiAdListMapper implements ModelMapper<AdList, RawCapiAdList> {

    @Override
    public AdList mapFromRaw(RawCapiAdList raw) {
        List<Ad> ads = new ArrayList<>();
        // A null response yields an empty list with a total of 0.
        if (raw == null) {
            return new AdList(0, ads);
        }
        if (raw.ads != null) {
            for (RawCapiAd rawAd : raw.ads) {
                ads.add(new CapiAdMapper().mapFromRaw(rawAd));
            }
        }
        // With paging the server's count is used; 20 ads and no paging give a total of 20.
        AdList list = new AdList(raw.paging != null ? raw.paging.numFound : ads.size(), ads);
        if (raw.searchOptions != null) {
            // An option name sent twice keeps its last value.
            Map<String, String> options = new HashMap<>();
            for (RawCapiAdList.NamedValue option : raw.searchOptions) {
                options.put(option.name, option.value);
            }
            list.setAdSearchOptions(options);
        }
        if (raw.histograms != null) {
            Hashtable<String, String> histogram = new Hashtable<>();
            for (RawCapiAdList.HistogramGroup group : raw.histograms) {
                // Only the category group is read; entries lacking an id or count are skipped,
                // since Hashtable rejects null keys and values.
                if ("category".equals(group.name) && group.entries != null) {
                    for (RawCapiAdList.HistogramEntry entry : group.entries) {
                        if (entry.id != null && entry.count != null) {
                            histogram.put(entry.id, entry.count);
                        }
                    }
                }
            }
            // Set even when no category entries were found, as an empty table.
            list.setHistogram(histogram);
        }
        if (raw.links != null) {
            for (RawCapiLink link : raw.links) {
                // If several such links appear, the last one is kept.
                if ("self-public-website".equals(link.rel)) {
                    list.setSelfPublicWebsite(link.href);
                }
            }
        }
        if (raw.adSlots != null) {
            List<TreebayAdSlot> slots = new ArrayList<>();
            for (RawCapiAd.AdSlot slot : raw.adSlots) {
                slots.add(new TreebayAdSlot(slot.searchUrl, slot.itemUrl));
            }
            list.setAdSlots(slots);
        }
        if (raw.extendedSearch != null) {
            list.setExtendedSearchQuerySpec(new ExtendedSearchQuerySpec(raw.extendedSearch.nearby, raw.extendedSearch.zoomType));
        }
        return list;
    }
}
