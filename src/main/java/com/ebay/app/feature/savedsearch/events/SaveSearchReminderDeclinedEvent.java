package com.ebay.app.feature.savedsearch.events;

/**
 * EventBus signal of the save-search reminder; it carries no data.
 */
public class SaveSearchReminderDeclinedEvent {
}
