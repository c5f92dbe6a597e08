/*
 * Stores GDPR consent state in a private SharedPreferences file, with one ObservablePreference per
 * key. The stream getters return each preference's observe(), the two Boolean flags are read
 * through value on every access, and every setter returns the Completable from save(). Keys and
 * the file name are the file-level constants at the end.
 */
package com.ebay.app.gdpr.repository

import android.content.Context
import com.ebay.app.common.preferences.ObservablePreference
import com.ebay.app.common.utils.CoreApplication
import io.reactivex.Observable

class DefaultGdprRepository : GdprRepository {

    /**
     * Lazy, but the ObservablePreference fields below pass it during construction, so it resolves as soon
     * as the repository is created.
     */
    private val preferences by lazy { CoreApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE) }

    private val consentStringPref = ObservablePreference(CONSENT_STRING_KEY, "", preferences)

    private val vendorListVersionPref = ObservablePreference(VENDOR_LIST_VERSION_KEY, -1L, preferences)

    /**
     * The second argument is the default; these flags default to false here, while GdprConsentData
     * defaults its matching flags to true.
     */
    private val personalisedGoogleAdsPref = ObservablePreference(PERSONALISED_GOOGLE_ADS_KEY, false, preferences)

    private val consentedToEverythingPref = ObservablePreference(CONSENT_ALL_PRIVACY_PREFS_KEY, false, preferences)

    private val versionUpdateTimestampPref = ObservablePreference(VERSION_UPDATE_TIMESTAMP_KEY, 0L, preferences)

    private val acceptAllPref = ObservablePreference(ACCEPT_ALL_KEY, false, preferences)

    override val consentString: Observable<String>
        get() = consentStringPref.observe()

    /**
     * Read synchronously on each access, unlike the Observable getters around it.
     */
    override val isConsentedToEverything: Boolean
        get() = consentedToEverythingPref.value

    override val isPersonalisedGoogleAds: Boolean
        get() = personalisedGoogleAdsPref.value

    override val versionUpdateTimestamp: Observable<Long>
        get() = versionUpdateTimestampPref.observe()

    override val vendorListVersion: Observable<Long>
        get() = vendorListVersionPref.observe()

    override val isAcceptAll: Observable<Boolean>
        get() = acceptAllPref.observe()

    /**
     * Each setter hands back the Completable from save(), as GdprRepository requires.
     */
    override fun setConsentString(value: String) = consentStringPref.save(value)

    override fun setVendorListVersion(vendorListVersion: Long) = vendorListVersionPref.save(vendorListVersion)

    override fun setConsentedToEverything(accepted: Boolean) = consentedToEverythingPref.save(accepted)

    override fun setPersonalisedGoogleAds(accepted: Boolean) = personalisedGoogleAdsPref.save(accepted)

    override fun setAcceptAll(accepted: Boolean) = acceptAllPref.save(accepted)

    override fun setVersionUpdateTimestamp(timestamp: Long) = versionUpdateTimestampPref.save(timestamp)
}

/**
 * Renaming this file name or any key below leaves values saved under the old names unread.
 */
private const val PREFERENCES_NAME = "gdpr_preferences"
private const val CONSENT_STRING_KEY = "gdpr_consent_string"
private const val VENDOR_LIST_VERSION_KEY = "gdpr_vendor_list_version"
private const val PERSONALISED_GOOGLE_ADS_KEY = "gdpr_personalized_google_ads"
/**
 * This key lacks the gdpr_ prefix the others use, so it must be matched exactly wherever the same
 * value is read.
 */
private const val CONSENT_ALL_PRIVACY_PREFS_KEY = "isConsentedToEverything"
private const val VERSION_UPDATE_TIMESTAMP_KEY = "gdpr_version_update_timestamp"
private const val ACCEPT_ALL_KEY = "gdpr_accept_all"
