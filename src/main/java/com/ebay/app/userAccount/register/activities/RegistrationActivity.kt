/*
 * Hosts user registration: it picks the first screen from configuration, gates profile-photo
 * capture and gallery picking behind permission checks, and reacts to registration events on the
 * EventBus. Permission results arrive through the PermissionsChecker listener between onStart and
 * onStop, while EventBus events arrive only between onResume and onPause. Image results come back
 * through onActivityResult, where a non-empty path is stored in RegistrationState and announced by
 * a sticky event. Failure events rebuild the first fragment with the error in its arguments.
 */
package com.ebay.app.userAccount.register.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.ebay.app.base.BaseFragment
import com.ebay.app.common.analytics.AnalyticsBuilder
import com.ebay.app.common.config.AppConfig
import com.ebay.app.common.fragments.dialogs.SelectImageSourceDialog
import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.utils.CameraUtils
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.imagepicker.ImagePickerBuilder
import com.ebay.app.permissions.PermissionsChecker
import com.ebay.app.userAccount.UserAccountManager
import com.ebay.app.userAccount.redirect.AccountRedirectActivity
import com.ebay.app.userAccount.getSelectedImagePath
import com.ebay.app.userAccount.login.AuthSessionManager
import com.ebay.app.userAccount.models.UserProfile
import com.ebay.app.userAccount.models.UserRegistration
import com.ebay.app.userAccount.registration.RegistrationFragmentFactory
import com.ebay.app.userAccount.registration.RegistrationState
import com.ebay.app.userAccount.registration.UserAccountUtils
import com.ebay.app.userAccount.registration.flow.RegistrationFlowPlaceholder
import com.ebay.app.userAccount.registration.flow.RegistrationResultWrapper
import com.ebay.app.userAccount.registration.flow.UserAccountEvent
import com.ebay.app.userAccount.registration.flow.UserAccountFlag
import com.ebay.app.userAccount.registration.flow.UserAccountMarker
import com.ebay.app.userAccount.register.fragments.EmailSentFragment
import com.ebay.app.userAccount.register.fragments.RegistrationWebFragment
import com.ebay.app.userAccount.resolveCapturePath
import com.google.android.material.snackbar.Snackbar
import com.drarotor.android.beta.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class RegistrationActivity : AccountRedirectActivity(), SelectImageSourceDialog.ImageSourceListener, PermissionsChecker.PermissionsListener {

    /**
     * Shared checker instance; the companion's getPermissionsChecker exposes it to
     * PermissionDialogClickListener so a snackbar action can request storage again.
     */
    private val permissionsChecker: PermissionsChecker = PermissionsChecker.getInstance()

    /**
     * Target of the current camera capture; it is saved in onSaveInstanceState and restored in
     * onCreate so a result under request code 2 can still resolve its path after the activity is
     * recreated.
     */
    private var captureUri: Uri? = null

    private val captureUriKey = "mCaptureUri"

    /**
     * Read from AppConfig on first use; the same factory builds the native first fragment, the
     * fragment shown for field errors, and the tag used to forward unhandled activity results.
     */
    private val getStartedFragmentProvider: RegistrationFragmentFactory by lazy {
        AppConfig.getInstance().registrationFragmentFactory
    }

    /**
     * With storage already granted the source dialog opens at once; otherwise the request is made,
     * and the dialog opens later from onPermissionGranted, provided the activity is still started
     * and listening.
     */
    fun requestStorageThenPickImage() {
        when (permissionsChecker.hasPermission(PermissionsChecker.PermissionType.STORAGE)) {
            true -> showImageSourceDialog()
            else -> permissionsChecker.checkAndRequestPermission(this, PermissionsChecker.PermissionType.STORAGE)
        }
    }

    fun onRegisterClicked() { submitRegistration() }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (outState != null) {
            outState.putParcelable(captureUriKey, captureUri)
        }
    }

    /**
     * A STORAGE grant continues the picking path by opening the source dialog, and a CAMERA grant
     * starts the capture; null or any other type is ignored.
     */
    override fun onPermissionGranted(type: PermissionsChecker.PermissionType?) {
        when (type) {
            PermissionsChecker.PermissionType.CAMERA -> startCameraCapture()
            PermissionsChecker.PermissionType.STORAGE -> showImageSourceDialog()
            else -> { /* No Op */
            }
        }
    }

    /**
     * A denial shows an indefinite snackbar whose OK action asks again instead of opening
     * settings.
     */
    override fun onPermissionDenied(type: PermissionsChecker.PermissionType?) {
        showPermissionRationale(type, false, Snackbar.LENGTH_INDEFINITE)
    }

    /**
     * Only a change to showing the rationale produces a snackbar, a long one whose action opens
     * system settings; a change to false shows nothing.
     */
    override fun onPermissionRationaleChanged(type: PermissionsChecker.PermissionType?, shouldShowRationale: Boolean) {
        when (shouldShowRationale) {
            true -> showPermissionRationale(type, true, Snackbar.LENGTH_LONG)
            else -> { /* no op */
            }
        }
    }

    /**
     * CAMERA gets the camera text, and every other type, including null, gets the storage text,
     * both filled with the brand name. The flag and type go to PermissionDialogClickListener,
     * which decides what the click does.
     */
    private fun showPermissionRationale(type: PermissionsChecker.PermissionType?, openSettings: Boolean, duration: Int) {
        val message = when (type) {
            PermissionsChecker.PermissionType.CAMERA -> String.format(getString(R.string.camera_permission_rationale), getString(R.string.brand_name))
            else -> String.format(getString(R.string.storage_permission_rationale), getString(R.string.brand_name))
        }
        val permissionDialog = ViewUtils.makeSnackbarText(rootView, message, duration)

        permissionDialog.setAction(when (openSettings) {
            true -> R.string.Settings
            else -> R.string.OK
        }, PermissionDialogClickListener(this, openSettings, type))
        permissionDialog.show()
    }

    override fun onStart() {
        super.onStart()
        // Because the listener is attached only while the activity is started, a permission result
        // delivered while it is stopped is not seen here; removeListener in onStop keeps the
        // registrations paired.
        permissionsChecker.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        permissionsChecker.removeListener(this)
        AuthSessionManager.instance.dispose()
    }

    override fun onDismissed() {}

    override fun getActivityTitle(): String {
        return ""
    }

    /**
     * When configuration does not require the camera permission, capture starts without any check;
     * when it does and the permission is missing, PermissionsChecker.updateCameraPermission is
     * called with true.
     */
    private fun requestCameraCapture() {
        when (AppConfig.getInstance().requiresCameraPermission()) {
            true -> {
                when (permissionsChecker.hasPermission(PermissionsChecker.PermissionType.CAMERA)) {
                    true -> startCameraCapture()
                    else -> PermissionsChecker.updateCameraPermission(this, true)
                }
            }

            else -> startCameraCapture()
        }
    }

    override fun onImageSourceSelected(selectedSource: SelectImageSourceDialog.ImageSource) {
        when (selectedSource) {
            SelectImageSourceDialog.ImageSource.CAMERA -> requestCameraCapture()
            SelectImageSourceDialog.ImageSource.GALLERY -> startGalleryPick()
            else -> { /* no op */
            }
        }
    }

    /**
     * There are three outcomes. Native registration uses the factory fragment, with the launching
     * intent's extras as its arguments. Otherwise a non-blank loginUrl is loaded in
     * RegistrationWebFragment. With neither, the short link URL is opened outside the app, the
     * activity finishes, and an empty BaseFragment is returned to satisfy the return type.
     */
    override fun getInitialFragment(): BaseFragment {
        if (AppConfig.getInstance().useNativeRegistration()) {
            val initialFragment = getStartedFragmentProvider.createFragment()
            intent?.extras?.let { initialFragment.arguments = it }
            return initialFragment
        }

        val paypalHost = AppConfig.getInstance().loginUrl
        if (!paypalHost.isNullOrBlank()) {
            val initialFragment = RegistrationWebFragment()
            val arguments = Bundle()
            arguments.putString("WebViewFragment.url", paypalHost)
            initialFragment.arguments = arguments
            return initialFragment
        } else {
            openUrl(AppConfig.getInstance().getShortLinkUrl())
            finish()
            return BaseFragment()
        }
    }

    private fun showImageSourceDialog() {
        SelectImageSourceDialog(this, getString(R.string.UpdateProfilePicture), this).show()
    }

    override fun setupAppBarLayout() {
        super.setupAppBarLayout()

        // The app bar is hidden for the native flow and shown for the web flow, matching the
        // choice made in getInitialFragment.
        if (AppConfig.getInstance().useNativeRegistration()) {
            hideAppBar()
        } else {
            showAppBar()
        }
    }

    /**
     * Generates and stores a new capture URI, replacing any earlier one, and records the begin
     * event under the account analytics category.
     */
    private fun startCameraCapture() {
        captureUri = CameraUtils.getCameraImageUri(this)
        val ab = AnalyticsBuilder()
        ab.withCategory(UserAccountUtils.getAnalyticsCategory(this))
        ab.sendEvent("ProfileCameraBegin")
    }

    /**
     * Limits the picker to a single image with nothing preselected; request code 4 must match the
     * branch that reads the selection in onActivityResult.
     */
    private fun startGalleryPick() {
        ImagePickerBuilder().apply {
            setLimit(1)
            setSelectedImages(ArrayList())
            start(this@RegistrationActivity, 4)
        }
        val ab = AnalyticsBuilder()
        ab.withCategory(UserAccountUtils.getAnalyticsCategory(this))
        ab.sendEvent("ProfileGalleryBegin")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stays empty unless a handled request yields a path. For example, request code 2 with
        // RESULT_CANCELED leaves it empty, while request code 4 reads the path from data without
        // checking resultCode.
        var imagePath = ""
        when (requestCode) {
            // result of the camera capture
            2 ->
                if (resultCode == Activity.RESULT_OK) {
                    imagePath = resolveCapturePath(captureUri)
                }
            // result of the gallery pick started in startGalleryPick
            4 ->
                imagePath = getSelectedImagePath(data)
            else -> {
                // Other request codes go to the fragment tagged with the factory's class name; if
                // that fragment is not present, the result is dropped.
                val fragment = supportFragmentManager.findFragmentByTag(getStartedFragmentProvider.getFragmentClassName())
                fragment?.onActivityResult(requestCode, resultCode, data)
            }
        }
        // An empty path, such as from a cancelled camera capture, stores nothing and posts no
        // event. A result arrives before onResume, while the photo fragments are unregistered, so
        // the event is sticky; the fragment that handles it removes it.
        if (imagePath.isNotEmpty()) {
            storeSessionToken(imagePath)
            EventBus.getDefault().postSticky(RegistrationFlowPlaceholder())
        }
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount == 0) {
            finish()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        captureUri = savedInstanceState?.getParcelable<Uri>(captureUriKey)

        AnalyticsBuilder().sendPageView("UserRegistrationForm")

        val ab = AnalyticsBuilder()
        ab.withCategory("UserRegistrationForm")
        ab.withLabel("LoginRegChoice")
        ab.sendEvent("UserRegistrationBegin")
    }

    /**
     * On success, the stack is replaced by EmailSentFragment, and the success label is built with
     * a null error message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserAccountMarker) {
        showRegistrationFragment()

        val ab = AnalyticsBuilder()
        ab.withCategory(UserAccountUtils.getAnalyticsCategory(this))
        ab.withLabel(UserAccountManager.getRegistrationAnalyticsLabel(RegistrationState.getTermsAccepted(), AppConfig.getInstance().registrationVariant(), null))
        ab.sendEvent("UserRegistrationSuccess")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserAccountEvent) {
        hideBlockingProgressBar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UserAccountFlag) {
        showBlockingProgressBar()
    }

    /**
     * The analytics label carries the error message. A network failure then shows the no-network
     * snackbar, while any other error rebuilds the first fragment with the field and message. For
     * example, an error on EMAIL keeps EMAIL, while a null errorField or any other field becomes
     * UNKNOWN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RegistrationResultWrapper) {
        val registrationResult = event.result
        val errorCode = registrationResult.errorCode
        val registration = registrationResult.registration
        //error mesage is either from registration, or a generic message if no registration present
        val errorMessage = if (registration != null) registration.errorMessage else this@RegistrationActivity.getString(R.string.server_error)
        val errorField = registration?.errorField

        val ab = AnalyticsBuilder()
        ab.withCategory(UserAccountUtils.getAnalyticsCategory(this))
        ab.withLabel(UserAccountManager.getRegistrationAnalyticsLabel(RegistrationState.getTermsAccepted(), AppConfig.getInstance().registrationVariant(), errorMessage))
        ab.sendEvent("UserRegistrationFail")

        if (errorCode === ApiErrorCode.NETWORK_FAILURE_ERROR) {
            showNoNetworkSnackBar()
        } else {
            //error field can be null
            when (errorField) {
                UserRegistration.RegistrationField.EMAIL,
                UserRegistration.RegistrationField.PASSWORD,
                UserRegistration.RegistrationField.NAME -> showFieldError(errorField, errorMessage)
                else -> showFieldError(UserRegistration.RegistrationField.UNKNOWN, errorMessage)
            }
        }
    }

    /**
     * Builds a fresh factory fragment each time and replaces the whole stack, so the user returns
     * to the first screen with the error passed under errorType and errorMsg.
     */
    private fun showFieldError(errorField: UserRegistration.RegistrationField, errorMessage: String) {
        val initialFragment = getStartedFragmentProvider.createFragment()
        val arguments = Bundle()
        arguments.putSerializable("errorType", errorField)
        arguments.putString("errorMsg", errorMessage)
        initialFragment.arguments = arguments
        replaceStack(initialFragment)
    }

    override fun onResume() {
        super.onResume()
        // The guard matters because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    private fun showRegistrationFragment() {
        replaceStack(EmailSentFragment())
    }

    private fun storeSessionToken(sanitizedPath: String) {
        RegistrationState.setDisplayName(sanitizedPath)
    }

    /**
     * A null URL does nothing; otherwise an ACTION_VIEW intent lets the system choose the handler.
     */
    private fun openUrl(url: String?) {
        if (url == null) return

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }


    /*Houses all the logic to make API calls via UserAccountManager*/
    private fun submitRegistration() {
        //Analytics
        val ab = AnalyticsBuilder()
        // Logged before the call, with a label built from the terms flag and registration variant
        // and no error message.
        ab.withCategory("UserRegistrationForm")
        ab.withLabel(UserAccountManager.getRegistrationAnalyticsLabel(RegistrationState.getTermsAccepted(), AppConfig.getInstance().registrationVariant(), null))
        ab.sendEvent("UserRegistrationAttempt")

        // All profile values are read from RegistrationState at this moment, so they must be
        // stored there before onRegisterClicked runs.
        UserAccountManager.getInstance()
                .updateUserProfile(RegistrationState.getUserEmail(), RegistrationState.getDisplayName(), UserProfile(RegistrationState.getPhotoPath(), RegistrationState.getTermsAccepted(), RegistrationState.getMarketingOptIn()))
    }

    companion object {

        fun getPermissionsChecker(activity: RegistrationActivity) = activity.permissionsChecker

    }
}
