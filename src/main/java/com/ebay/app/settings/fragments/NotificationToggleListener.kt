package com.ebay.app.settings.fragments

import android.preference.Preference

import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.notifications.models.Notification
import com.ebay.app.common.push.PushNotificationPreferences
import com.ebay.app.common.push.PushProviderFactory

class NotificationToggleListener(
	private val settingsFragment: SettingsFragment,
	private val type: Notification.Type
) : Preference.OnPreferenceChangeListener {

	/**
	 * Any value other than Boolean true, including null, counts as disabled. Returning true lets
	 * the preference keep the new value.
	 */
	override fun onPreferenceChange(preference: Preference, value: Any?): Boolean {
		// Save the notification preference
		val isEnabled = value == true
		val pushNotificationPreferences = PushNotificationPreferences()
		pushNotificationPreferences.setPushEnabled(type, isEnabled)

		// Enable or disable the notification in the push service
		if (pushNotificationPreferences.isTypeEnabled(type)) {
			if (isEnabled) {
				PushProviderFactory.getInstanceLazy().getProvider().subscribeType(type)
			} else {
				PushProviderFactory.getInstanceLazy().getProvider().unsubscribeType(type)
			}
		}

		if (type == Notification.Type.MARKETING) {
			settingsFragment.updateNotificationSettings(marketing = isEnabled)
		}

		// BUMP_UP and CHAT_MESSAGE share one event name. Unmapped types send no analytics.
		var action: String = when (type) {
			Notification.Type.BUMP_UP -> "NotificationToggle"
			Notification.Type.CHAT_MESSAGE -> "NotificationToggle"
			Notification.Type.MARKETING -> "MarketingNotificationToggle"
			Notification.Type.SEARCH_ALERTS -> "AlertNotificationToggle"
			Notification.Type.WATCHLIST_FOMO -> "WatchlistFomoNotificationToggle"
			else -> ""
		}
		if (action.isNotEmpty()) {
			// For example, this gives the label "enabled=Yes;" or "enabled=No;".
			val notifEnabled = "enabled=" + (if (isEnabled) "Yes;" else "No;")
			AnalyticsBuilder().apply {
				withCategory("Settings")
				withLabel(notifEnabled)
				sendEvent(action)
			}
		}
		return true
	}
}
