package com.ebay.app.search.savedsearches.reminder;

/**
 * Asks the results list to open the save-search dialog with the reminder text.
 */
public class ShowSaveSearchDialogEvent {
}
