/*
 * Drives the startup splash screen by pushing values into four BehaviorSubjects that the screen
 * observes: UI state, a non-UI outcome, analytics events and the destination to open. Each subject
 * hands new subscribers its latest value. startLoading shows progress, runs the startup tasks and
 * subscribes to their error and completion streams, keeping both subscriptions in one
 * CompositeDisposable that onDestroy clears. Errors go through StartupStateConsumer and completion
 * through StartupFinishConsumer, and both lead back into this class. Completion ends in either the
 * login content state or navigateToNextScreen.
 */
package com.ebay.app.common.startup

import com.ebay.app.abTesting.HomepageFeedAbTest
import com.ebay.app.abTesting.LoginSplashAbTest
import com.ebay.app.cache.rx.ObservableSubscriber
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.push.PushNotificationTracker
import com.ebay.app.common.utils.CoreApplication
import com.ebay.app.common.utils.AppSettingsImpl
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.login.LoginSource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.Date

/**
 * The task manager and firstTimeUseEnabled both depend on whether firstTimeAppUsed is null, read
 * once at construction. firstTimeUseDate defaults to the construction time, so later calls all see
 * that same snapshot.
 */
class StartupController(
    private val appSettings: AppSettingsImpl = AppSettingsImpl.getInstance(),
    private val splashScreenUtils: NavBarIntentManager,
    private val splashScreenIntent: SplashScreenIntent,
    private val splashScreenTaskManager: SplashScreenTaskManager = SplashScreenTaskManager(appSettings.firstTimeAppUsed == null),
    private val appInstance: CoreApplication = CoreApplication.getInstance(),
    private val userManager: UserAccountManager = UserAccountManager.getInstance(),
    private val homepageFeedAbTest: HomepageFeedAbTest = HomepageFeedAbTest(),
    private val firstTimeUseDate: Date = Date(),
    private val uiState: BehaviorSubject<SplashUiState> = BehaviorSubject.create(),
    private val nonUiState: BehaviorSubject<SplashOutcome> = BehaviorSubject.create(),
    private val analyticsState: BehaviorSubject<SplashEvent> = BehaviorSubject.create(),
    private val startActivityState: BehaviorSubject<StartupDestination> = BehaviorSubject.create(),
    private val disposable: CompositeDisposable = CompositeDisposable(),
    private val firstTimeUseEnabled: Boolean = appSettings.firstTimeAppUsed == null,
    private val splashLoginAbTest: LoginSplashAbTest = LoginSplashAbTest()
) {

    /**
     * The checks are ordered: when a splash is required the Play Services branch is never reached,
     * and when neither holds nothing is emitted. In the disabled branch Ready goes first,
     * Cancelled follows only if services are available, and Success comes last.
     */
    fun updateLoadingState() {
        when {
            splashScreenTaskManager.isSplashRequired -> {
                analyticsState.onNext(SplashEvent.Ready)
                uiState.onNext(SplashUiState.PlayServicesErrorState)
            }
            splashScreenTaskManager.isPlayServicesDisabled() -> {
                analyticsState.onNext(SplashEvent.Ready)
                uiState.onNext(SplashUiState.PlayServicesDebugState)
                if (splashScreenTaskManager.isPlayServicesAvailable) {
                    analyticsState.onNext(SplashEvent.Cancelled)
                }
                nonUiState.onNext(SplashOutcome.Success)
            }
        }
    }

    /**
     * Only a logged-out user eligible outside group A is held on the splash with login content;
     * every other user goes straight to navigateToNextScreen.
     */
    internal fun checkLoginAndNavigate() {
        if (splashLoginAbTest.isEligibleOutsideGroupA()) {
            val userAccountManager = UserAccountManager.getInstance()
            if (!userAccountManager.isLoggedIn) {
                showLogin()
                return
            }
        }
        navigateToNextScreen()
    }

    /**
     * Reached from StartupStateConsumer on a RetryResult. Navigation happens here only in a debug
     * build, once the task manager reports it is no longer loading.
     */
    internal fun onSplashFinished() {
        updateLoadingState()
        if (appSettings.isDebugBuild && !splashScreenTaskManager.isLoading) {
            checkLoginAndNavigate()
        }
    }

    /**
     * Reads the subject's current value, so it is false before any UI state is emitted and true
     * while ExitState or HideProgressState is the latest. StartupStateConsumer ignores results
     * while it is true.
     */
    internal fun isInLoadingState(): Boolean {
        return uiState.value is SplashUiState.ExitState ||
                uiState.value is SplashUiState.HideProgressState
    }

    private fun showLogin() {
        uiState.onNext(SplashUiState.ContentReadyState)
    }

    fun showHome() {
        analyticsState.onNext(SplashEvent.Blocked)
        startActivityState.onNext(StartupDestination.DefaultHomeDestination)
    }

    fun getAnalyticsState(): Observable<SplashEvent> {
        return analyticsState
    }

    fun getNonUiState(): Observable<SplashOutcome> {
        return nonUiState
    }

    fun getStartActivityState(): Observable<StartupDestination> {
        return startActivityState
    }

    fun getUiState(): Observable<SplashUiState> {
        return uiState
    }

    /**
     * Writes only when no first-use date existed at construction, and stores the construction time
     * rather than the time of this call.
     */
    fun recordFirstTimeUse() {
        if (firstTimeUseEnabled) {
            appSettings.firstTimeAppUsed = firstTimeUseDate
        }
    }

    fun clearAppInstance() {
        appInstance.unregisterMisbehavingCallbacks()
    }

    /**
     * When services are available, Cancelled and a Success outcome are sent without touching the
     * UI; otherwise Timeout is sent and the UI moves to ExitState.
     */
    fun onStartSplash() {
        if (splashScreenTaskManager.checkPlayServicesAvailable()) {
            analyticsState.onNext(SplashEvent.Cancelled)
            nonUiState.onNext(SplashOutcome.Success)
        } else {
            analyticsState.onNext(SplashEvent.Timeout)
            uiState.onNext(SplashUiState.ExitState)
        }
    }

    /**
     * The last analytics event depends on the latest UI state. clear disposes the task
     * subscriptions but leaves the container usable if startLoading runs again.
     */
    fun onDestroy() {
        if (isInLoadingState()) {
            analyticsState.onNext(SplashEvent.Idle)
        } else {
            analyticsState.onNext(SplashEvent.Ready)
        }
        disposable.clear()
    }

    fun resetUiState() {
        uiState.onNext(SplashUiState.ExitState)
    }

    /**
     * Adds no subscriptions, so results of the rerun reach the consumers only through the
     * subscriptions made in startLoading.
     */
    fun onRetry() {
        uiState.onNext(SplashUiState.ProgressState)
        splashScreenTaskManager.runStartupTasks()
    }

    fun onCancel() {
        uiState.onNext(SplashUiState.ExitState)
    }

    fun startLoading() {
        uiState.onNext(SplashUiState.ProgressState)
        splashScreenTaskManager.runStartupTasks()

        // Errors and retry results go to StartupStateConsumer, which decides what to show.
        disposable.add(
            splashScreenTaskManager.onStartupTasksError
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(StartupStateConsumer(this))
        )

        // Completion results go to StartupFinishConsumer, which calls checkLoginAndNavigate.
        disposable.add(
            ObservableSubscriber.create(splashScreenTaskManager.onStartupTasksComplete)
                .subscribe(StartupFinishConsumer(this))
        )

        appSettings.markInitialized()
        PushNotificationTracker.trackNotificationsEnabled()
    }

    /**
     * The first matching branch wins. For example, with no explicit intent, a nav bar to show,
     * first-time use and a non-empty callbackActivity, the tutorial branch is skipped and
     * navigateToDeepLink runs.
     */
    fun navigateToNextScreen() {
        uiState.onNext(SplashUiState.HideProgressState)

        val intent = splashScreenUtils.getIntent()
        when {
            intent != null -> {
                startActivityState.onNext(StartupDestination.IntentDestination(intent))
            }
            // The tutorial is chosen only when no first-time use was pending at construction.
            splashScreenUtils.shouldShowNavBar && !firstTimeUseEnabled -> {
                startActivityState.onNext(StartupDestination.TutorialDestination)
            }
            // A null or empty callbackActivity falls through to the deeplink-activity check.
            splashScreenIntent.callbackActivity?.isNotEmpty() == true -> {
                navigateToDeepLink()
            }
            splashScreenIntent.isDeeplinkActivity -> {
                startActivityState.onNext(StartupDestination.HomeWithArgDestination())
            }
            homepageFeedAbTest.isOptionDEnabled -> {
                showHome()
            }
            else -> {
                showOnboarding()
            }
        }
    }

    fun navigateToDeepLink() {
        val deeplink = splashScreenIntent.callbackActivity
        // treatAsDeeplink skips the login check and opens the link. Logged-out users go to login only for activity
        // names in the allowed list; otherwise they go home with the link as an argument.
        when {
            splashScreenIntent.treatAsDeeplink -> {
                startActivityState.onNext(StartupDestination.DeepLinkDestination(deeplink))
            }
            userManager.isLoggedIn -> {
                startActivityState.onNext(StartupDestination.DeepLinkDestination(deeplink))
            }
            deeplink in LoginSource.getAllowedActivityNames() -> {
                startActivityState.onNext(StartupDestination.LoginDestination(deeplink))
            }
            else -> {
                startActivityState.onNext(StartupDestination.HomeWithArgDestination(deeplink))
            }
        }
    }

    fun showOnboarding() {
        analyticsState.onNext(SplashEvent.Failed)
        startActivityState.onNext(StartupDestination.HomeDestination)
    }

    /**
     * An error screen already showing stays in place, so repeated failures never switch between
     * the two states. A network-failure code gives NoNetworkState; any other code, or a missing
     * error, gives ServerErrorState.
     */
    internal fun handleApiError(result: ConfigResult.ApiErrorResult) {
        val isErrorState = uiState.value == SplashUiState.NoNetworkState ||
                uiState.value == SplashUiState.ServerErrorState
        val errorCode = result.error?.errorCode

        if (!isErrorState) {
            if (ApiErrorCode.NETWORK_FAILURE_ERROR == errorCode) {
                uiState.onNext(SplashUiState.NoNetworkState)
            } else {
                uiState.onNext(SplashUiState.ServerErrorState)
            }
        }
    }
}
