package com.ebay.app.userAccount.login.session;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.logging.AppLog;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.ApiCallback;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.CompletionCallback;
import com.ebay.app.common.utils.PlayServicesStatus;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;
import com.ebay.app.userAccount.models.LoginCredentials;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.auth.api.credentials.CredentialsApi;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.drarotor.android.beta.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * Class with helper methods to integration with Google Credentials used for store users credentials
 * at Google level.
 */
public class SmartLockHelper {
    /**
     * The constant TAG to printable in logs.
     */
    static final String TAG = AppLog.tagFor(SmartLockHelper.class);
    /**
     * Missing key reads as true, so hints stay on until disableHints writes false.
     */
    private static final String PREF_KEY_SMART_LOCK_HINT = "ShouldUseSmartLockHints";
    /**
     * The three request codes differ so an activity result can be matched to the call that started
     * it.
     */
    private static final int REQUEST_CODE_SAVE = 20791;
    private static final int REQUEST_CODE_CREDENTIAL = 20792;
    private static final int REQUEST_CODE_HINT = 20793;
    /**
     * Applies to both request and save callbacks; on timeout the callback still runs, with a
     * non-success status.
     */
    private static final long TIMEOUT_TIME_SECONDS = 5L;
    /**
     * The host activity.
     */
    final FragmentActivity fragment;
    final GoogleApiClient apiClient;
    private final PlayServicesStatus settings;
    private final UserAccountManager accountManager;
    private final CredentialsApi credentialsClient;
    /**
     * Set only once a request is actually sent on a connected client; until then notifyListener
     * and deliverCredentials do nothing.
     */
    private SmartLockListener listener;
    /**
     * Holds the handler only while waiting for a connection; the last call before connecting wins.
     */
    WeakReference<SmartLockListener> pendingListener;
    private PendingResult<CredentialRequestResult> pendingRequest;
    private PendingResult<com.google.android.gms.common.api.Status> pendingSave;

    /**
     * Instantiates a new Smart lock helper.
     *
     * @param fragment       the host activity
     * @param settings       the settings
     * @param accountManager the account manager
     * @param api            the api
     * @param factory        the factory
     */
    public SmartLockHelper(FragmentActivity fragment, PlayServicesStatus settings,
                           UserAccountManager accountManager, CredentialsApi api, GoogleApiClientFactory factory) {
        this.fragment = fragment;
        this.settings = settings;
        this.accountManager = accountManager;
        ConnectionFailedListener failedListener = new ConnectionFailedListener(this);
        apiClient = factory.create(new ConnectionCallbacks(this), failedListener);
        credentialsClient = api;
    }

    /**
     * Instantiates a new Smart lock helper.
     *
     * @param fragment the host activity
     */
    public SmartLockHelper(FragmentActivity fragment) {
        this(fragment, PlayServicesStatus.getInstance(), UserAccountManager.getInstance(),
                Auth.CredentialsApi, new GoogleApiClientFactory());
    }

    /**
     * Returns true if smart lock hints should be used
     * This won't work on API levels below 23 or from API 26 on
     * @return should_use_hints
     */
    public static boolean shouldUseSmartLockHints() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // API 23 up to but not including 26: 22 gives false, 23 and 25 read the preference, 26
        // gives false.
        if (sdkVersion >= Build.VERSION_CODES.M && sdkVersion < Build.VERSION_CODES.O) {
            return PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance())
                    .getBoolean(PREF_KEY_SMART_LOCK_HINT, true);
        } else {
            return false;
        }
    }

    /**
     * Notify listener if exists.
     */
    final void notifyListener() {
        if (listener != null) {
            listener.onNoCredentials();
        }
    }

    /**
     * Show hint picker dialog.
     */
    public void showHintPicker() {
        HintRequest request = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder().setShowCancelButton(true).build())
                .setEmailAddressIdentifierSupported(true)
                .setAccountTypes("https://accounts.google.com")
                .build();

        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(apiClient, request);
        try {
            // The outcome reaches the host activity under REQUEST_CODE_HINT; it is not delivered
            // through listener.
            fragment.startIntentSenderForResult(intent.getIntentSender(), REQUEST_CODE_HINT, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            AppLog.warn(TAG, "Could not start hint picker Intent", e);
        }
    }

    /**
     * Can use smart lock boolean.
     *
     * @return the boolean
     */
    public boolean canUseSmartLock() {
        // All four must hold; once markSmartLockSuggestionsSeen runs, this returns false.
        return isSettingsEnabled() && !accountManager.isLoggedIn() && !accountManager.hasSeenSmartLockSuggestions() && !accountManager.isUsingSocialLogin();
    }

    /**
     * Is settings enabled boolean.
     *
     * @return the boolean
     */
    public boolean isSettingsEnabled() {
        return settings.isAvailable();
    }

    /**
     * Connect.
     */
    public void connect() {
        apiClient.connect();
    }

    /**
     * On save activity result.
     *
     * @param resultCode the result code
     * @param data       the data
     */
    public void onSaveActivityResult(int resultCode, Intent data) {
        // Only a successful save is tracked; data is not read.
        if (resultCode == Activity.RESULT_OK) {
            AnalyticsBuilder alb = new AnalyticsBuilder();
            alb.sendEvent("GoogleSmartLockSaved");
        }
    }

    /**
     * Disconnect.
     */
    public void disconnect() {
        apiClient.disconnect();
    }

    /**
     * Disable the hints from being seen in future
     */
    public static void disableHints() {
        PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance()).edit()
                .putBoolean(PREF_KEY_SMART_LOCK_HINT, false).apply();
    }

    /**
     * On hint activity result.
     *
     * @param resultCode the result code
     * @param data       the data
     */
    public void onHintActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Assumes data carries a Credential under EXTRA_KEY; handleRetrievedCredential
            // dereferences it without a null check.
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            handleRetrievedCredential(credential);
        } else {
            // A cancelled hint also counts as seen, so canUseSmartLock returns false afterwards.
            accountManager.markSmartLockSuggestionsSeen();
            notifyListener();
            AppLog.debug(TAG, "Could not get smart lock username from user");
        }
    }

    /**
     * Saving the given credentials.
     *
     * @param userName       the username to save
     * @param accessToken    the password to save
     * @param accountVendor  if this is a social login, the vendor used for it
     * @param completionCallback    Passed in callback return on onComplete when the smart lock request completes
     */
    public void saveCredentials(String userName, String accessToken, SocialLoginProvider accountVendor, final CompletionCallback<Void> completionCallback) {
        Credential credential = buildCredential(userName, accessToken, accountVendor);
        // Unlike requestCredentials, a save on a disconnected client is not queued; it is skipped
        // and the callback completes at once.
        if (credential == null || !apiClient.isConnected()) {
            completionCallback.onComplete(null);
            return;
        }
        // completionCallback runs once on every path except when a resolution starts; that outcome
        // arrives under REQUEST_CODE_SAVE instead.
        pendingSave = credentialsClient.save(apiClient, credential);
        pendingSave.setResultCallback(result -> {
            pendingSave = null;
            if (result.isSuccess()) {
                ViewUtils.showToast(fragment.getString(R.string.credentialsSaved), Toast.LENGTH_SHORT);
                AnalyticsBuilder alb = new AnalyticsBuilder();
                alb.withCategory("Login");
                alb.sendEvent("GoogleSmartLockSaved");
                completionCallback.onComplete(null);
            } else if (result.hasResolution()) {
                try {
                    result.startResolutionForResult(fragment, REQUEST_CODE_SAVE);
                } catch (IntentSender.SendIntentException e) {
                    AppLog.error(TAG, "STATUS: Failed to send resolution.", e);
                    ViewUtils.showToast(fragment.getString(R.string.saveFailed), Toast.LENGTH_SHORT);
                    completionCallback.onComplete(null);
                }
            } else {
                AppLog.debug(TAG, "CredentialsApi.save failed " + result);
                completionCallback.onComplete(null);
            }
        }, TIMEOUT_TIME_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * Requests credentials, result will be returned on the Listener. If the client is not connected yet,
     * the handler is kept as a weak reference and the request is made once connected.
     *
     * @param handler the handler
     */
    public void requestCredentials(final SmartLockListener handler) {
        // Nothing is sent yet; ConnectionCallbacks.onConnected calls this again with the handler
        // if it is still reachable.
        if (!apiClient.isConnected()) {
            pendingListener = new WeakReference<SmartLockListener>(handler);
            return;
        }

        // Kept after the result so later notifications, including login callbacks, go to this
        // handler.
        listener = handler;

        CredentialRequest request = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .setAccountTypes("https://accounts.google.com", "https://www.facebook.com")
                .build();

        pendingRequest = credentialsClient.request(apiClient, request);
        // A timeout also lands here as a failed status, which handleResolution then treats as
        // having no resolution.
        pendingRequest.setResultCallback(result -> {
            pendingRequest = null;
            if (result.getStatus().isSuccess()) {
                handleRetrievedCredential(result.getCredential());
            } else {
                handleResolution(result.getStatus(), REQUEST_CODE_CREDENTIAL);
            }
        }, TIMEOUT_TIME_SECONDS, TimeUnit.SECONDS);

    }

    /**
     * Builds a Credential object. Without a social vendor, the username and password are used; for a
     * social vendor, its account type is used. Returns null if neither applies.
     *
     * @param username      the username to save
     * @param password      the password to save
     * @param socialVendor  if this was a social user, the vendor used for it
     */
    private Credential buildCredential(String username, String password, SocialLoginProvider socialVendor) {
        // Null or empty username always yields null, so saveCredentials skips the save.
        if (TextUtils.isEmpty(username)) {
            return null;
        }

        // The password is used only without a social vendor; for example ("a@b", "", null) yields
        // null, and any other vendor falls through to null.
        if (socialVendor == null && !TextUtils.isEmpty(password)) {
            return new Credential.Builder(username).setPassword(password).build();
        } else if (socialVendor == SocialLoginProvider.GOOGLE) {
            return new Credential.Builder(username).setAccountType("https://accounts.google.com").build();
        } else if (socialVendor == SocialLoginProvider.FACEBOOK) {
            return new Credential.Builder(username).setAccountType("https://www.facebook.com").build();
        }

        return null;

    }

    /**
     * Handles retrieved credential.
     *
     * @param credential the credential
     */
    private void handleRetrievedCredential(Credential credential) {

        // Marked seen before dispatch, for every credential, including ones of an unhandled type.
        accountManager.markSmartLockSuggestionsSeen();
        String accountType = credential.getAccountType();

        AnalyticsBuilder alb = new AnalyticsBuilder();
        alb.withCategory("Login");
        alb.sendEvent("GoogleSmartLockRetrieved");

        // A null accountType means a password credential; it is logged in directly rather than
        // handed to the listener.
        if (accountType == null) {
            // User is logging in with username & password
            loginWithCredentials(credential.getId(), credential.getPassword());
        } else if (accountType.equals("https://accounts.google.com")) {
            deliverCredentials(credential.getId(), SocialLoginProvider.GOOGLE);
        } else if (accountType.equals("https://www.facebook.com")) {
            deliverCredentials(credential.getId(), SocialLoginProvider.FACEBOOK);
        } else {
            // Unknown types end the flow through onNoCredentials.
            AppLog.error(TAG, "Unhandled type of credential received -  " + accountType);
            notifyListener();
        }
    }

    /**
     * Deliver credentials to listener
     *
     * @param email        unique user identified (email)
     * @param accountType  if this is a social login, the vendor used for it
     */
    private void deliverCredentials(String email, SocialLoginProvider accountType) {
        // When the credential came from the hint picker without an earlier connected request,
        // listener is null and nothing is delivered.
        if (listener != null) {
            listener.onCredentialsRetrieved(email, accountType);
        }
    }


    /**
     * Login with credentials.
     *
     * @param username the username
     * @param password the password
     */
    private void loginWithCredentials(final String username, String password) {
        AnalyticsBuilder alb = new AnalyticsBuilder();
        alb.withCategory("Login");
        alb.withDimension(19, "Google SmartLock");
        alb.sendEvent("LoginAttempt");
        accountManager.loginWithCallback(new LoginCredentials(username, password), new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A successful login consumes the credentials, so the listener gets
                // onNoCredentials rather than the username.
                notifyListener();
            }

            @Override
            public void onError(ApiError apiError) {
                ViewUtils.showToast(fragment.getString(R.string.smartLockCredentialsFailedToast), Toast.LENGTH_LONG);
                // Falls back to handing over only the username with a null provider; listeners
                // must accept a null provider here.
                deliverCredentials(username, null);
            }
        }, "Login");

    }

    /**
     * Handle resolution.
     *
     * @param status      the status
     * @param requestCode the request code
     */
    private void handleResolution(Status status, int requestCode) {
        if (status.hasResolution()) {
            // Status code 4 is logged and not resolved, so no picker is shown for it.
            if (status.getStatusCode() == 4) {
                AppLog.debug(TAG, "only sign in hint available, we do not show.");
                notifyListener();
            } else {
                try {
                    // The outcome arrives in the host activity under requestCode, not through
                    // listener.
                    status.startResolutionForResult(fragment, requestCode);
                } catch (IntentSender.SendIntentException e) {
                    notifyListener();
                    AppLog.error(TAG, "STATUS: Failed to send resolution.", e);
                }
            }
        } else {
            notifyListener();
            AppLog.warn(TAG, "Unsuccessful credential request had no resolution.");
        }
    }

    /**
     * Extract credential if available
     * @param resultCode for the results
     * @param data   with the intent information
     * @return credential or null
     */
    public static Credential extractCredential(int resultCode, Intent data) {
        // Any non-OK result turns hints off through the stored preference; nothing in this class
        // sets it back to true.
        if (resultCode == Activity.RESULT_OK) {
            return data.getParcelableExtra(Credential.EXTRA_KEY);
        } else {
            disableHints();
            return null;
        }
    }

    /**
     * Factory to create GoogleApiClients.
     */
    static class GoogleApiClientFactory {
        /**
         * Create google api client.
         *
         * @param connectionCallbacks       the connection callbacks
         * @param onConnectionFailedListener the on connection failed listener
         * @return the google api client
         */
        public GoogleApiClient create(GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
            // Built from CoreApplication.getInstance(), not from the host activity.
            return new GoogleApiClient.Builder(CoreApplication.getInstance())
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(onConnectionFailedListener)
                    .addApi(Auth.CREDENTIALS_API).build();
        }
    }
}
