/*
 * Runs the launch screen by building a StartupController from the launching intent's extras and
 * subscribing to its four streams: UI state, outcome, analytics event and destination. Each
 * emitted value becomes a view change, dialog, analytics call or screen launch, and every
 * subscription goes into one CompositeDisposable owned here. Loading starts from onResume. Answers
 * from the error dialog, the Play Services dialog and the login fragment feed back into the
 * controller through onCancel, onRetry, resetUiState, onStartSplash and navigateToNextScreen. A
 * destination ends the flow: the next screen is launched and this activity finishes.
 */
package com.ebay.app.common.startup

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import app.logging.AppLog
import com.ebay.app.common.activities.BaseActivity
import com.ebay.app.common.activities.NavBarTutorialActivity
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.analytics.AnalyticsParams
import com.ebay.app.common.analytics.AnalyticsTracker
import com.ebay.app.common.debug.DebugDialog
import com.ebay.app.common.fragments.dialogs.ActionDialog
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment
import com.ebay.app.common.glide.GlideApp
import com.ebay.app.common.startup.login.LoginSplashFragment
import com.ebay.app.common.startup.login.StartAppListener
import com.ebay.app.common.utils.PlayServicesStatus
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.common.utils.extensions.changeVisibility
import com.ebay.app.home.activities.HomeActivity
import com.ebay.app.rx.DisposableOwner
import com.ebay.app.userAccount.login.activities.LoginActivity
import io.reactivex.rxkotlin.addTo as forLifecycle
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.common.GooglePlayServicesUtil
import com.drarotor.android.beta.R
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SplashScreenActivity : BaseActivity(),
        StartAppListener,
        BaseDialogFragment.ClickListener,
        BaseDialogFragment.KeyEventListener,
        DisposableOwner {

    /**
     * Set at the start of onCreate and read only by the elapsed-time log in handleNavigation.
     */
    private var startTimeMillis: Long = 0L
    private lateinit var viewModel: StartupController
    /**
     * Holds the error dialog currently shown, so a new error or a ready state can dismiss it
     * first.
     */
    private var dialog: ActionDialog? = null

    /**
     * Collects every subscription made here through the forLifecycle alias of RxKotlin's addTo,
     * and is returned by getDisposable for DisposableOwner.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()

    override fun getDisposable() = disposable

    /**
     * Throws if the layout has no splashScreenRootView, so it is only valid after setContentView.
     */
    override fun getRootView(): View = findViewById<FrameLayout>(R.id.splashScreenRootView)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLog.debug(TAG, "SplashScreenActivity setup: onCreate() started")
        AppLog.debug(TAG, "SplashScreenActivity setup, sent Action =  ${intent?.action}")
        startTimeMillis = System.currentTimeMillis()

        // Both traces start before super.onCreate; the onCreate trace stops at the end of this
        // method, while createToFinish stops only when an Idle analytics event arrives.
        AnalyticsBuilder().startTrace("splashScreen_createToFinish")
        AnalyticsBuilder().startTrace("splashScreen_onCreate")

        super.onCreate(savedInstanceState)
        setContentView(R.layout.splashscreen)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Missing extras fall back to null for the callback activity and false for both deep-link
        // flags, also when the intent itself is null.
        viewModel = StartupController(
                splashScreenUtils = NavBarIntentManager(),
                splashScreenIntent = SplashScreenIntent(
                        callbackActivity = intent?.getStringExtra("activity"),
                        treatAsDeeplink = intent?.getBooleanExtra("com.ebay.app.DeepLink", false) ?: false,
                        isDeeplinkActivity = intent?.getBooleanExtra("isDeeplinkActivity", false) ?: false)
        )

        // The four streams are subscribed before recordFirstTimeUse and before startLoading in
        // onResume; with no observeOn, each handler runs on whatever thread its stream emits on.
        viewModel.getUiState()
                .subscribe { handleUiState(it) }
                .forLifecycle(disposable)

        viewModel.getNonUiState()
                .subscribe { handleNonUiState(it) }
                .forLifecycle(disposable)

        viewModel.getAnalyticsState()
                .subscribe { handleAnalyticsState(it) }
                .forLifecycle(disposable)

        viewModel.getStartActivityState()
                .subscribe { handleNavigation(it) }
                .forLifecycle(disposable)

        viewModel.recordFirstTimeUse()

        // Three taps on the root view open the debug dialog
        RxView.clicks(getRootView())
                .buffer(3)
                .filter { it.size == 3 }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { showDebugDialog() }
                .forLifecycle(disposable)

        AnalyticsBuilder().stopTrace("splashScreen_onCreate")
    }

    /**
     * Runs on every resume, including after the Play Services dialog or another activity returns,
     * so startLoading may be called more than once per instance.
     */
    override fun onResume() {
        super.onResume()
        viewModel.startLoading()
    }

    /**
     * Every result goes to the login fragment when it is attached. Results for PLAY_SERVICES_TAG,
     * the request code given to the Play Services error dialog, also restart the splash flow
     * through onStartSplash.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        findLoginFragment()?.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PLAY_SERVICES_TAG) {
            viewModel.onStartSplash()
        }
    }

    /**
     * Each pause calls the controller's onDestroy, and the next onResume calls startLoading again.
     */
    override fun onPause() {
        super.onPause()
        viewModel.onDestroy()
    }

    override fun onDestroy() {
        viewModel.clearAppInstance()
        GlideApp.with(this as Context).onDestroy()
        super.onDestroy()
    }

    /**
     * dismissAllowingStateLoss does not throw when the activity state has already been saved; with
     * no dialog this does nothing.
     */
    private fun dismissDialog() {
        dialog?.dismissAllowingStateLoss()
    }

    private fun findLoginFragment(): LoginSplashFragment? {
        return supportFragmentManager
                .findFragmentByTag("splash_login_tag") as? LoginSplashFragment
    }

    /**
     * The tag check keeps a single LoginSplashFragment even when ContentReadyState arrives again
     * or the fragment survived recreation; the container fade-in runs every time.
     */
    private fun showLoginFragment() {
        if (findLoginFragment() == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.splashLoginContainer, LoginSplashFragment(),
                            "splash_login_tag")
                    .commit()
        }
        findViewById<FrameLayout>(R.id.splashLoginContainer)!!.animate().alpha(1f).start()
    }

    private fun showDebugDialog() {
        DebugDialog
                .newInstance(DebugDialogFinishListener(this))
                .show(this, supportFragmentManager, "DebugDialog")
    }

    /**
     * getErrorDialog returns null when the status cannot be resolved by the user, and in that case
     * the app exits instead of showing anything.
     */
    private fun showPlayServicesError() {
        if (isFinishing) return
        val errorDialog = GooglePlayServicesUtil.getErrorDialog(PlayServicesStatus.getInstance().status, this, PLAY_SERVICES_TAG)
        if (errorDialog != null) {
            with(AnalyticsBuilder()) {
                setCategory("Startup")
                setLabel(AnalyticsParams.versionParams())
                sendEvent("PlayServicesBad")
            }
            // Dismissing the dialog by any means re-runs startLoading, except while the activity
            // is finishing.
            errorDialog.setOnDismissListener {
                if (!isFinishing) {
                    viewModel.startLoading()
                }
            }
            errorDialog.show()
        } else {
            exitApp()
        }
    }

    override fun exitApp() {
        AnalyticsTracker.stop()
        finish()
    }

    fun hideProgress() {
        findViewById<View>(R.id.progressSpinner)!!.changeVisibility(false)
    }

    fun showProgress() {
        findViewById<View>(R.id.progressSpinner)!!.changeVisibility(true)
    }

    override fun startApp() {
        viewModel.navigateToNextScreen()
    }

    /**
     * Takes a string resource id for the message. In onClick, OK maps to onCancel and Retry to
     * onRetry; in onKeyEvent, the back key maps to resetUiState.
     */
    private fun showErrorDialog(string: Int) {
        dismissDialog()
        dialog = with(ActionDialog.ActionDialogBuilder(ERROR_DIALOG_NAME)) {
            setTitle(getString(R.string.Error))
            setMessage(getString(string))
            setPositiveButton(getString(R.string.OK))
            setPositiveListener(SplashScreenActivity::class.java)
            setNegativeButton(getString(R.string.Retry))
            setNegativeListener(SplashScreenActivity::class.java)
            setKeyListener(SplashScreenActivity::class.java)
            build()
        }
        dialog?.showReplacing(this, supportFragmentManager)
    }

    /**
     * Only the error dialog's buttons are handled; other dialog names and other actions, such as a
     * neutral button, are ignored.
     */
    override fun onClick(dialogName: String, action: Int, extras: Bundle?) {
        when (dialogName) {
            ERROR_DIALOG_NAME -> {
                when (action) {
                    DialogInterface.BUTTON_POSITIVE -> viewModel.onCancel()
                    DialogInterface.BUTTON_NEGATIVE -> viewModel.onRetry()
                }
            }
        }
    }

    /**
     * Back on the error dialog resets the UI state in the controller; returning false leaves the
     * key event unconsumed for every key and dialog.
     */
    override fun onKeyEvent(dialogName: String, keyCode: Int, event: KeyEvent?, extras: Bundle?): Boolean {
        when (dialogName) {
            ERROR_DIALOG_NAME -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    viewModel.resetUiState()
                }
            }
        }
        return false
    }

    /**
     * Each state maps to one reaction. ContentReadyState and HideProgressState both hide the
     * spinner and dismiss any error dialog, but only ContentReadyState also shows the login
     * fragment.
     */
    private fun handleUiState(state: SplashUiState) {
        AppLog.debug(TAG, state?.toString())
        when (state) {
            is SplashUiState.ProgressState -> showProgress()
            is SplashUiState.PlayServicesErrorState -> showPlayServicesError()
            is SplashUiState.PlayServicesDebugState -> ViewUtils.showToast(getString(R.string.GooglePlayServicesDebug, PlayServicesStatus.getInstance().errorString), Toast.LENGTH_LONG)
            is SplashUiState.NoNetworkState -> showErrorDialog(R.string.NoNetworkError)
            is SplashUiState.ServerErrorState -> showErrorDialog(R.string.server_error)
            is SplashUiState.ContentReadyState -> {
                showLoginFragment()
                hideProgress()
                dismissDialog()
            }
            is SplashUiState.HideProgressState -> {
                hideProgress()
                dismissDialog()
            }
            is SplashUiState.ExitState -> exitApp()
        }
    }

    /**
     * Only Success has an effect: it initialises the Mobile Ads SDK with the dfp_platform_id
     * resource; other outcomes are just logged.
     */
    private fun handleNonUiState(state: SplashOutcome) {
        AppLog.debug(TAG, state?.toString())
        when (state) {
            is SplashOutcome.Success -> {
                MobileAds.initialize(applicationContext, resources.getString(R.string.dfp_platform_id))
                Single.just(Unit)
                        .subscribeOn(Schedulers.io())
                        .subscribe({}, {})
                        .forLifecycle(disposable)
            }
        }
    }

    /**
     * Maps each analytics event to one tracker call; Idle ends the createToFinish trace started in
     * onCreate.
     */
    private fun handleAnalyticsState(state: SplashEvent) {
        AppLog.debug(TAG, state?.toString())
        when (state) {
            is SplashEvent.Ready -> AnalyticsBuilder().trackAppLaunch()

            is SplashEvent.Blocked -> AnalyticsBuilder().startScreenTrace("homeScreen_firstAdLoaded")

            is SplashEvent.Failed -> AnalyticsBuilder().startScreenTrace("homeScreen_homeFeedLoaded")

            is SplashEvent.Cancelled -> with(AnalyticsBuilder()) {
                setCategory("Startup")
                setLabel(AnalyticsParams.versionParams())
                sendEvent("PlayServicesOk")
            }

            is SplashEvent.Timeout -> with(AnalyticsBuilder()) {
                setCategory("Startup")
                setLabel(AnalyticsParams.versionParams())
                sendEvent("PlayServicesNotRepaired")
            }

            is SplashEvent.Idle -> AnalyticsBuilder().stopTrace("splashScreen_createToFinish")
        }
    }

    /**
     * Each known destination becomes a StartupScreen that launches itself. Deep links open a new
     * task stack with the argument and the original intent, falling back to HomeActivity when
     * there is no intent. Login and home-with-argument forward this activity's intent.
     */
    private fun handleNavigation(destination: StartupDestination?) {
        AppLog.debug(TAG, destination?.toString())
        when (destination) {
            is StartupDestination.DeepLinkDestination -> {
                intent?.let { StartupScreen.NewTaskStack(destination.argument, it) }
                        ?: StartupScreen.NewScreen(HomeActivity::class.java)
            }
            is StartupDestination.LoginDestination -> {
                StartupScreen.NewScreen(LoginActivity::class.java, destination.argument, intent)
            }
            is StartupDestination.HomeWithArgDestination -> {
                StartupScreen.NewScreen(HomeActivity::class.java, destination.argument, intent)
            }
            is StartupDestination.IntentDestination -> {
                StartupScreen.NewScreen(HomeActivity::class.java, destination.extra, destination.intent)
            }
            is StartupDestination.HomeDestination -> {
                StartupScreen.NewScreen(HomeActivity::class.java)
            }
            is StartupDestination.DefaultHomeDestination -> {
                StartupScreen.NewScreen(HomeActivity::class.java)
            }
            is StartupDestination.TutorialDestination -> {
                StartupScreen.NewScreen(NavBarTutorialActivity::class.java)
            }
            else -> null
        }?.launch(this)
        // finish runs for every destination, including null or unknown ones where nothing is
        // launched, so this activity closes after any navigation event.
        finish()
        // Logs the milliseconds since onCreate; for example, a start at 1000 and a destination at
        // 2500 logs 1500.
        AppLog.debug(TAG, "SplashScreenActivity end time: ${(System.currentTimeMillis() - startTimeMillis)}, state: ${destination.toString()}")
    }

    companion object {
        const val TAG = "SplashScreenActivity"

        /**
         * These internal entry points let other code in the module drive the private handlers
         * directly.
         */
        internal fun dispatchUiState(activity: SplashScreenActivity, state: SplashUiState) = activity.handleUiState(state)

        internal fun dispatchNonUiState(activity: SplashScreenActivity, outcome: SplashOutcome) = activity.handleNonUiState(outcome)

        internal fun dispatchAnalyticsState(activity: SplashScreenActivity, event: SplashEvent) = activity.handleAnalyticsState(event)

        internal fun dispatchNavigation(activity: SplashScreenActivity, destination: StartupDestination) = activity.handleNavigation(destination)

        internal fun dispatchDebugDialog(activity: SplashScreenActivity) = activity.showDebugDialog()
        private const val ERROR_DIALOG_NAME = "errorDialog"
        /**
         * Request code for the Play Services error dialog, matched again in onActivityResult.
         */
        private const val PLAY_SERVICES_TAG = 999
    }
}
