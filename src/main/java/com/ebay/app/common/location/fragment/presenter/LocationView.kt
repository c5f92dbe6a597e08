/*
 * Display operations the presenter calls to show suggestions, toggle the list, empty and progress
 * views, set the text, and request permission.
 */
package com.ebay.app.common.location.fragment.presenter

import com.ebay.app.common.location.models.LocationSuggestionList
import com.ebay.app.permissions.PermissionsChecker

interface LocationView {
    fun showSuggestions(suggestionList: LocationSuggestionList)
    fun requestPermission(permissionsChecker: PermissionsChecker)
    fun showLocationRationale()
    fun setSuggestionsVisible(visible: Boolean)
    fun setEmptyVisible(visible: Boolean)
    fun setProgressVisible(visible: Boolean)
    fun setLocationText(locationText: String)
}
