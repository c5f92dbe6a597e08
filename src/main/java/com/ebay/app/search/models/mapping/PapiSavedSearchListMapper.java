package com.ebay.app.search.models.mapping;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.search.models.RawPapiSavedSearch;
import com.ebay.app.search.models.RawPapiSavedSearchList;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

/**
 * Maps the JSON API's list of saved searches: each entry through {@link PapiSavedSearchMapper}, the
 * total from the paging (the entry count when the paging is missing).
 */
public class PapiSavedSearchListMapper implements ModelMapper<SavedSearchList, RawPapiSavedSearchList> {

    private final PapiSavedSearchMapper itemMapper = new PapiSavedSearchMapper();

    @Override
    public SavedSearchList mapFromRaw(RawPapiSavedSearchList raw) {
        SavedSearchList list = new SavedSearchList();
        if (raw == null) {
            return list;
        }
        if (raw.rawPapiSavedSearches != null) {
            for (RawPapiSavedSearch search : raw.rawPapiSavedSearches) {
                list.alerts.add(itemMapper.mapFromRaw(search));
            }
        }
        list.totalAlerts = raw.getRawPaging() != null ? raw.getRawPaging().getNumFound() : list.alerts.size();
        return list;
    }
}
