package com.ebay.app.savedsearch.ui.stub;

import com.ebay.app.feature.savedsearch.events.SaveSearchRequestedEvent;

/**
 * Posted when the save-search card in the results list is tapped: a request to save the search.
 */
public class SaveSearchNudgeClickedEvent extends SaveSearchRequestedEvent {
}
