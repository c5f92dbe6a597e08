package com.ebay.app.common.location.models

/**
 * The location suggestions for one typed text, in the order the server gave them.
 */
class LocationSuggestionList(suggestions: List<LocationSuggestion> = emptyList()) : ArrayList<LocationSuggestion>(suggestions)
