/*
 * Copies a SavedSearch into the request model of either API. Both methods pass the id and url to
 * the constructor, set the alert type from its toString text, add one destination for each
 * SavedSearchAlertType and then set the description. The two methods differ only in shape: the
 * Capi form wraps the alert type, destination type and status in small objects with a value field,
 * while the Papi form wraps only the alert type and keeps the other two as plain strings.
 */
package com.ebay.app.search.models.mapping;

import com.ebay.app.search.models.RawCapiAlertDestination;
import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.models.RawPapiSavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchAlertType;

/**
 * Builds the request body that creates a saved search, for either API.
 */
public class SavedSearchToRawSavedSearchMapper {

    public RawCapiSavedSearch getRawCapiSavedSearch(SavedSearch search) {
        RawCapiSavedSearch raw = new RawCapiSavedSearch(search.getSavedSearchId(), search.getUrl());
        raw.alertType = new RawCapiSavedSearch.RawCapiAlertType();
        // getAlertType() must not be null, since its toString text is what the request carries.
        raw.alertType.value = search.getAlertType().toString();
        // A null list of alert types adds no destinations; otherwise each entry adds one, in list
        // order.
        if (search.getAlertTypes() != null) {
            for (SavedSearchAlertType alertType : search.getAlertTypes()) {
                RawCapiAlertDestination destination = new RawCapiAlertDestination();
                destination.destinationType = new RawCapiAlertDestination.RawCapiDestinationType();
                // The destinationType and statusType of each entry must be non-null, because
                // toString is called on both.
                destination.destinationType.value = alertType.destinationType.toString();
                destination.destination = alertType.destination;
                destination.statusType = new RawCapiAlertDestination.RawCapiStatusType();
                destination.statusType.value = alertType.statusType.toString();
                destination.frequency = alertType.frequency;
                raw.alertDestinations.add(destination);
            }
        }
        raw.searchDescription = search.getDescription();
        return raw;
    }

    public RawPapiSavedSearch getRawPapiSavedSearch(SavedSearch search) {
        RawPapiSavedSearch raw = new RawPapiSavedSearch(search.getSavedSearchId(), search.getUrl());
        raw.alertType = new RawPapiSavedSearch.RawPapiAlertType();
        raw.alertType.value = search.getAlertType().toString();
        if (search.getAlertTypes() != null) {
            for (SavedSearchAlertType alertType : search.getAlertTypes()) {
                RawPapiAlertDestination destination = new RawPapiAlertDestination();
                // A plain string here, unlike the wrapped value that the Capi form above uses.
                destination.destinationType = alertType.destinationType.toString();
                destination.destination = alertType.destination;
                destination.statusType = alertType.statusType.toString();
                destination.frequency = alertType.frequency;
                raw.alertDestinations.add(destination);
            }
        }
        raw.searchDescription = search.getDescription();
        return raw;
    }
}
