/*
 * Defines a closed set of tooltips. Each has display text and a preference key, and the shared
 * base reads and writes a per-key show flag in the default SharedPreferences. NoTooltip is the
 * empty placeholder. The other three load their text from string resources when they are
 * constructed, and they take Resources and SharedPreferences from CoreApplication unless these are
 * passed in. TooltipController.dismissTooltip calls markDismissed, and getStoredFlag reports
 * whether a tooltip should still be shown.
 */
package com.ebay.app.tooltip

import android.content.SharedPreferences
import android.content.res.Resources
import android.preference.PreferenceManager
import com.ebay.app.common.utils.CoreApplication
import com.drarotor.android.beta.R

sealed class Tooltip(
		private val preferences: SharedPreferences
) {
	abstract val title: String
	abstract val description: String
	abstract val buttonText: String
	/**
	 * The key under which this tooltip's flag is stored. It is distinct for each tooltip, so
	 * dismissing one leaves the others untouched.
	 */
	abstract val key: String

	/**
	 * Created on first access, so CoreApplication must already be available when this is first used.
	 */
	object NoTooltip: Tooltip(
			preferences = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance())){
		override val title = ""
		override val description = ""
		override val buttonText = ""
		override val key: String = ""
	}

	/**
	 * Strings are resolved eagerly in the constructor, so callers can pass their own Resources and
	 * SharedPreferences instead of CoreApplication's.
	 */
	class RefineTooltip(
			private val resources: Resources = CoreApplication.getInstance().resources,
			preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance())
	): Tooltip(preferences) {
		override val title = resources.getString(R.string.RefineTooltipTitle)
		override val description = resources.getString(R.string.RefineTooltipDescription)
		override val buttonText = resources.getString(R.string.GotItText)
		override val key = "tooltip_srp_refine"
	}

	class HomeAreaTooltip(
			private val resources: Resources = CoreApplication.getInstance().resources,
			preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance())
	): Tooltip(preferences) {
		override val title = resources.getString(R.string.HomeAreaTooltipTitle)
		override val description = resources.getString(R.string.HomeAreaTooltipDescription)
		override val buttonText = resources.getString(R.string.Next)
		override val key = "tooltip_home_area"
	}

	class HomeLocationTooltip(
			private val resources: Resources = CoreApplication.getInstance().resources,
			preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance())
	): Tooltip(preferences) {
		override val title = resources.getString(R.string.HomeLocationTooltipTitle)
		override val description = resources.getString(R.string.HomeLocationTooltipDescription)
		override val buttonText = resources.getString(R.string.GotItText)
		override val key = "tooltip_home_location"
	}

	fun markDismissed() {
		// Stores false, meaning the tooltip should no longer show. apply writes to disk
		// asynchronously, but later reads from the same SharedPreferences already see the new
		// value.
		preferences.edit().putBoolean(key, false).apply()
	}

	/**
	 * Returns the stored flag, or shouldShow when nothing is stored yet. For example,
	 * getStoredFlag(true) is true before dismissal and false after markDismissed.
	 */
	fun getStoredFlag(shouldShow: Boolean): Boolean = preferences.getBoolean(key, shouldShow)

	companion object
}
