package com.ebay.app.search.models.mapping;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.models.RawCapiSavedSearchList;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

/**
 * Maps the XML API's list of saved searches: each entry through {@link CapiSavedSearchMapper}, the
 * total from the paging (the entry count when the paging is missing).
 */
public class CapiSavedSearchListMapper implements ModelMapper<SavedSearchList, RawCapiSavedSearchList> {

    private final CapiSavedSearchMapper itemMapper = new CapiSavedSearchMapper();

    @Override
    public SavedSearchList mapFromRaw(RawCapiSavedSearchList raw) {
        SavedSearchList list = new SavedSearchList();
        if (raw == null) {
            return list;
        }
        if (raw.rawCapiSavedSearches != null) {
            for (RawCapiSavedSearch search : raw.rawCapiSavedSearches) {
                list.alerts.add(itemMapper.mapFromRaw(search));
            }
        }
        list.totalAlerts = raw.getRawPaging() != null ? raw.getRawPaging().numFound : list.alerts.size();
        return list;
    }
}
