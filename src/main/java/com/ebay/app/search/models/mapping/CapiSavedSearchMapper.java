/*
 * Copies a saved search from the XML API into a SavedSearch: its id, alert type, one alert entry
 * per destination, description and url. Nested values may be missing at any level; a missing type
 * value is passed to fromString as "" and a missing link gives a null url.
 */
package com.ebay.app.search.models.mapping;

import com.ebay.app.api.ModelMapper;
import com.ebay.app.search.models.RawCapiAlertDestination;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a saved search of the XML API to the app's model.
 */
public class CapiSavedSearchMapper implements ModelMapper<SavedSearch, RawCapiSavedSearch> {
    @Override
    public SavedSearch mapFromRaw(RawCapiSavedSearch raw) {
        SavedSearch search = new SavedSearch();
        search.setSavedSearchId(raw.id);
        // Both the wrapper and its value are checked, since either may be absent in the reply.
        search.setAlertType(SavedSearch.AlertType.fromString(raw.alertType != null && raw.alertType.value != null ? raw.alertType.value : ""));
        List<SavedSearchAlertType> alertTypes = new ArrayList<>();
        if (raw.alertDestinations != null) {
            // One SavedSearchAlertType per destination, in reply order; no destinations gives an
            // empty list.
            for (RawCapiAlertDestination destination : raw.alertDestinations) {
                alertTypes.add(new SavedSearchAlertType(
                        SavedSearchAlertType.DestinationType.fromString(destination.destinationType != null && destination.destinationType.value != null ? destination.destinationType.value : ""),
                        destination.destination,
                        SavedSearchAlertType.StatusType.fromString(destination.statusType != null && destination.statusType.value != null ? destination.statusType.value : ""),
                        destination.frequency));
            }
        }
        search.setAlertTypes(alertTypes);
        search.setDescription(raw.searchDescription);
        search.setUrl(raw.searchLink != null ? raw.searchLink.href : null);
        return search;
    }
}
