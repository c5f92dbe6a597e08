package com.ebay.app.search.widgets.events;

/**
 * The location search field gained (show the suggestions) or lost the focus.
 */
public class SuggestionsVisibilityEvent {
    private final boolean showSuggestions;

    public SuggestionsVisibilityEvent(boolean showSuggestions) {
        this.showSuggestions = showSuggestions;
    }

    public boolean shouldShowSuggestions() {
        return showSuggestions;
    }
}
