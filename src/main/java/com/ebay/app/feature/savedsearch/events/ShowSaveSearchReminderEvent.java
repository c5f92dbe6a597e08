package com.ebay.app.feature.savedsearch.events;

/**
 * Posted sticky when the results list should offer to save its search; the reminder header shows
 * itself on it and removes it once answered.
 */
public class ShowSaveSearchReminderEvent {
}
