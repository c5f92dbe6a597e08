/*
 * Tracks GDPR consent on top of a preferences-backed GdprRepository and exposes it as Rx streams.
 * updateConsent compares the stored and incoming vendor list versions to drive showGdpr.
 * saveConsent and clearConsent write every consent field, then mark the flow completed. A one-shot
 * subscription applies consent to gdprLibrariesUpdater on the first false from gdprCompleted.
 */
package com.ebay.app.gdpr.repository

import android.app.AlarmManager
import com.ebay.app.cache.rx.ObservableSubscriber
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.gdpr.config.GdprConfig
import com.ebay.app.gdpr.consent.GdprConsentData
import com.ebay.app.gdpr.libraries.GdprConsentApplier
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Predicate

class GdprRepositoryImpl(
    private val gdprConfig: GdprConfig = DefaultAppConfig.getInstance().gdprConfig,
    private val preferences: GdprRepository = DefaultGdprRepository(),
    private val timestampProvider: TimestampProvider = SystemTimestampProvider(),
    private val gdprLibrariesUpdater: GdprConsentApplier = GdprConsentApplier()
) : GdprConsentManager {
    /**
     * Holds the last data passed to updateConsent; clearConsent does nothing while this is null.
     */
    private var consentData: GdprConsentData? = null
    private val showGdpr = BehaviorRelay.createDefault(false)
    private val gdprLoaded = PublishRelay.create<Unit>()
    /**
     * Has no initial value, so the one-shot subscription in init waits for a real emission.
     */
    private val gdprCompleted = BehaviorRelay.create<Boolean>()

    init {
        // Combine showGdpr and ready events
        ObservableSubscriber.subscribe(ObservableSubscriber.combine(gdprLoaded, showGdpr)) { gdprCompleted.accept(!it) }
        // Only the first false is used: consent is read from preferences at that moment and
        // applied once. The true pushed by persistConsent is filtered out.
        ObservableSubscriber.subscribe(gdprCompleted
                .filter(Predicate<Boolean> { !(it) })
                .take(1)
                .map { isConsentGiven() }
        ) { consent -> gdprLibrariesUpdater.applyConsent(consent) }
    }

    override fun observeConsentString() =
            preferences.consentString.map { if (!gdprConfig.gdprEnabled) "" else it }

    override fun observeConsentedToEverything() = showGdpr.map { it && gdprConfig.gdprEnabled }

    override val isConsentRequired get() = preferences.isPersonalisedGoogleAds && gdprConfig.gdprEnabled

    override fun acceptAllConsent() = Completable.fromAction { gdprLoaded.accept(Unit) }

    /**
     * True once more than WEEK milliseconds have passed since the stored timestamp: eight days old
     * gives true, six gives false.
     */
    override fun observePersonalisedGoogleAds() =
            preferences.versionUpdateTimestamp
                    .map { timestampProvider.now() - it > WEEK }

    fun isConsentGiven() =
            preferences.isConsentedToEverything && gdprConfig.gdprEnabled

    /**
     * Reads only the first stored version. If it differs from data's, showGdpr gets true and
     * nothing is written. If they match, showGdpr gets false and the timestamp is refreshed.
     */
    override fun updateConsent(data: GdprConsentData): Completable {
        this.consentData = data
        return preferences.vendorListVersion
                .take(1)
                .map { it != data.vendorListVersion }
                .doOnNext(showGdpr)
                .filter(Predicate<Boolean> { !(it) })
                .flatMapCompletable { updateVersionTimestamp() }
    }

    override fun saveConsent(data: GdprConsentData) {
        preferences.setAcceptAll(false).subscribe()
        persistConsent(data)
    }

    private fun persistConsent(consentData: GdprConsentData) {
        // All writes run together; only after every one completes is completion signalled and the
        // dialog hidden.
        Completable.mergeArray(
                preferences.setConsentString(consentData.consentString),
                preferences.setVendorListVersion(consentData.vendorListVersion),
                preferences.setPersonalisedGoogleAds(consentData.personalisedGoogleAds),
                preferences.setConsentedToEverything(consentData.isConsentedToEverything),
                updateVersionTimestamp()
        ).subscribe {
            gdprCompleted.accept(true); showGdpr.accept(false)
        }
    }

    private fun updateVersionTimestamp() = preferences.setVersionUpdateTimestamp(timestampProvider.now())

    override fun isShowGdprDialog(): Observable<Boolean> = showGdpr

    override fun isGdprDataAccepted(): Observable<Boolean> = preferences.isAcceptAll

    /**
     * Re-persists the data from the last updateConsent call, with accept-all set to true.
     */
    override fun clearConsent() {
        consentData?.let {
            preferences.setAcceptAll(true).subscribe()
            persistConsent(it)
        }
    }

    companion object {
        /**
         * 7 × 86,400,000 = 604,800,000 ms.
         */
        private const val WEEK = AlarmManager.INTERVAL_DAY * 7

        @JvmStatic
        val instance by lazy { GdprRepositoryImpl() }
    }
}
