/*
 * Copies a saved search from the JSON API into a SavedSearch, the same way as the XML mapper. Here
 * the alert type is still a wrapper with a value, while each destination's type and status arrive
 * as plain strings; missing ones are passed to fromString as "", and a missing link gives a null
 * url.
 */
package com.ebay.app.search.models.mapping;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.search.models.RawPapiSavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a saved search of the JSON API to the app's model.
 */
public class PapiSavedSearchMapper implements ModelMapper<SavedSearch, RawPapiSavedSearch> {
    @Override
    public SavedSearch mapFromRaw(RawPapiSavedSearch raw) {
        SavedSearch search = new SavedSearch();
        search.setSavedSearchId(raw.id);
        search.setAlertType(SavedSearch.AlertType.fromString(raw.alertType != null && raw.alertType.value != null ? raw.alertType.value : ""));
        List<SavedSearchAlertType> alertTypes = new ArrayList<>();
        if (raw.alertDestinations != null) {
            // One SavedSearchAlertType per destination, in reply order; none gives an empty list.
            for (RawPapiAlertDestination destination : raw.alertDestinations) {
                alertTypes.add(new SavedSearchAlertType(
                        SavedSearchAlertType.DestinationType.fromString(destination.destinationType != null ? destination.destinationType : ""),
                        destination.destination,
                        SavedSearchAlertType.StatusType.fromString(destination.statusType != null ? destination.statusType : ""),
                        destination.frequency));
            }
        }
        search.setAlertTypes(alertTypes);
        search.setDescription(raw.searchDescription);
        search.setUrl(raw.searchLink != null ? raw.searchLink.href : null);
        return search;
    }
}
