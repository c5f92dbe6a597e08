/*
 * Starts the splash-screen startup work and exposes its outcome as two streams.
 * onStartupTasksComplete emits only after each of six sources has emitted, and onStartupTasksError
 * forwards events from any of four failure sources. runStartupTasks resets the caches, starts the
 * extra tasks and the Play Services check, and requests geolocation when location permission is
 * held. Both streams are built lazily on first access, and the remaining properties report Play
 * Services state and whether the splash is needed.
 */
package com.ebay.app.common.startup

import app.logging.AppLog
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.category.CategoryCache
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.location.LocationCache
import com.ebay.app.common.utils.AppSettingsImpl
import com.ebay.app.common.utils.PlayServicesStatus
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.gdpr.libraries.GdprFlow
import com.ebay.app.permissions.PermissionsChecker
import com.ebay.app.permissions.PermissionsChecker.PermissionType
import com.ebay.app.postAd.draft.DraftManager
import io.reactivex.Observable

class SplashScreenTaskManager(
    private val firebaseEnabled: Boolean,
    private val stateUtils: StateUtils = StateUtils(),
    private val appSettings: AppSettingsImpl = AppSettingsImpl.getInstance(),
    private val gsManager: PlayServicesStatus = PlayServicesStatus.getInstance(),
    private val categoryRepository: CategoryCache = CategoryCache.getInstance(),
    private val locationRepository: LocationCache = LocationCache.getInstance(),
    private val draftAdRepository: DraftManager = DraftManager.getInstance(),
    private val permissionsChecker: PermissionsChecker = PermissionsChecker.getInstance(),
    private val firebaseTaskState: Observable<ConfigResult.CancelledResult> =
        FirebaseRemoteConfigManager.getConfigLoaded(),
    private val gdprLoader: GdprFlow = GdprFlow(),
    private val additionalStartupTasks: StartupStatusSource = AppConfig.getInstance().additionalStartupTasks
) {

    internal val onStartupTasksComplete: Observable<ConfigResult.LoadingResult> by lazy {
        // Zip pairs the nth item of every source, so a LoadingResult appears only after all six
        // have emitted. StartupCompleteSource emits once and completes, so with firebaseEnabled
        // false at most one result is produced.
        Observable.zip(
            categoryRepository.loadEvents,
            locationRepository.loadEvents,
            gsManager.availableSubject,
            loadGdprData(),
            selectFirebaseTaskState(),
            additionalStartupTasks.result,
            StartupStateCombiner()
        )
    }

    /**
     * Merge passes items through as they arrive, so one event from any of the four sources is
     * enough to reach subscribers.
     */
    internal val onStartupTasksError: Observable<ConfigResult> by lazy {
        Observable.merge(
            gsManager.unavailableSubject,
            categoryRepository.errorEvents,
            locationRepository.errorEvents,
            additionalStartupTasks.error
        )
    }

    private val isStartupDeferred: Boolean
        get() = appSettings.isDebugBuild && !stateUtils.isGooglePlayCheck()

    private fun selectFirebaseTaskState(): Observable<ConfigResult.CancelledResult> {
        return if (firebaseEnabled) {
            firebaseTaskState
        } else {
            Observable.create(StartupCompleteSource)
        }
    }

    /**
     * EmptyResult is emitted only after the GDPR load completes; if the load fails, its error
     * reaches subscribers through zip instead.
     */
    private fun loadGdprData(): Observable<ConfigResult.EmptyResult> =
        gdprLoader.loadGdpr().andThen(Observable.just(ConfigResult.EmptyResult))

    /**
     * Refreshes the caches and restores the draft before any loading or checks begin. Geolocation
     * is skipped when location permission is not granted.
     */
    fun runStartupTasks() {
        resetRepositories()
        additionalStartupTasks.startLoading()
        gsManager.checkAvailability()
        locationRepository
            ?.takeIf { permissionsChecker.hasPermission(PermissionType.LOCATION) }
            ?.let {
                AppLog.debug(TAG, "Finding default location")
                it.requestGeolocation()
            }
    }

    /**
     * True only when Play Services are unavailable and startup is not deferred. For example, a
     * debug build with the Play check off never requires the splash.
     */
    val isSplashRequired: Boolean
        get() {
            val isDebug = appSettings.isDebugBuild && !stateUtils.isGooglePlayCheck()
            return !gsManager.isAvailable && !isDebug
        }

    /**
     * Logs the error string on every call, even when it returns false. Returns true only in a
     * deferred debug startup with Play Services unavailable.
     */
    fun isPlayServicesDisabled(): Boolean {
        AppLog.debug(TAG2, "Google Play Services Disabled (${gsManager.errorString})")
        return isStartupDeferred && !gsManager.isAvailable
    }

    /**
     * Re-runs the check before reading isAvailable, whereas isPlayServicesAvailable reads the last
     * stored result.
     */
    fun checkPlayServicesAvailable(): Boolean {
        gsManager.checkAvailability()
        return gsManager.isAvailable
    }

    val isLoading: Boolean
        get() {
            return (categoryRepository.hasErrorEvents() ||
                    locationRepository.hasErrorEvents() ||
                    additionalStartupTasks.isLoaded)
        }

    val isPlayServicesAvailable: Boolean
        get() = gsManager.isAvailable

    /**
     * Also called at the start of runStartupTasks.
     */
    fun resetRepositories() {
        categoryRepository.refresh()
        locationRepository.refresh()
        draftAdRepository.restoreDraftIfEnabled()
    }

    companion object {
        private const val TAG = "SplashScreenTaskManager"
        private const val TAG2 = "SplashScreenViewModel"
    }
}
