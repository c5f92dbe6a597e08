/*
 * Runs Google sign-in through a GoogleApiClient and reports the outcome to the inherited
 * LoginListener. startLogin sets signingIn and connects the client. onConnected then starts the
 * sign-in activity with RC_SIGN_IN, and the host must pass its result to onActivityResult, which
 * stores the account ID and ID token and calls finishSignIn. Connection errors may start a
 * resolution under RC_REQUEST_COMPLETION, whose result reconnects, cancels or fails the login.
 * Sign-out uses a connected client at once or connects one with GoogleConnectionCallbacks; the
 * stored ID token's presence is what isLoggedIn reports.
 */
package com.ebay.app.userAccount.login.socialLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.CoreApplication;
import app.logging.AppLog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.drarotor.android.beta.R;

public class GoogleSocialLogin extends SocialLogin implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /* Request code used to start for result the sign in activity. */
    static final int RC_SIGN_IN = 20;

    /**
     * Request code that resolveConnectionError uses for a resolution; onActivityResult handles it
     * together with RC_REQUEST_COMPLETION_OTHER.
     */
    private static final int RC_REQUEST_COMPLETION = 8;
    private static final int RC_REQUEST_COMPLETION_OTHER = 9;
    public static final String TAG = AppLog.tagFor(GoogleSocialLogin.class);

    /**
     * Set from the signed-in account by handleSignInResult; finishSignIn reports success only when
     * both this and idToken are non-null.
     */
    String accountId = null;
    String idToken = null;
    GoogleApiClient apiClient;
    /**
     * True while a connection-error resolution activity runs; onConnectionFailed ignores errors
     * meanwhile, and onActivityResult clears it.
     */
    protected boolean resolutionInProgress;
    private GoogleSignInOptions signInOptions;
    /**
     * The fragment from startLogin, cast to BaseFragment; it is used only to show and hide the
     * progress bar.
     */
    private BaseFragment progressView;
    /**
     * True from startLogin until a failure, cancel or reset; onConnectionFailed only tries to
     * resolve errors while it is set.
     */
    protected boolean signingIn;
    private boolean signOutPending = false;
    private Context context = CoreApplication.getInstance();

    protected interface ClientFactory {
    }

    /**
     * Shared static factory; every constructor call replaces it with a new GoogleClientFactory.
     */
    protected static GoogleClientFactory clientFactory = new GoogleClientFactory();

    protected static class GoogleClientFactory implements ClientFactory {
        /**
         * Registers the given callbacks and the Google sign-in API configured by signInOptions;
         * the built client is not yet connected.
         */
        public GoogleApiClient createApiClient(Context context, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener, GoogleSignInOptions signInOptions) {
            return new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(onConnectionFailedListener)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                    .build();
        }

        /**
         * Returns true only when the error has a resolution and its activity was started with
         * RC_REQUEST_COMPLETION; a null error, no resolution or a send failure gives false.
         */
        public boolean resolveConnectionError(Activity activity, ConnectionResult error) {
            if (error != null && error.hasResolution()) {
                try {
                    error.startResolutionForResult(activity, RC_REQUEST_COMPLETION);
                    return true;
                } catch (IntentSender.SendIntentException e) {
                    AppLog.error(TAG, "error when not have GoogleplayServices installed:" + e);
                    return false;
                }
            }
            return false;
        }
    }

    public GoogleSocialLogin() {
        // The OAuth client ID comes from resources; an empty one means no ID token is requested.
        this(AppConfig.getInstance().createSocialLoginConfig(), CoreApplication.getInstance().getString(R.string.google_oauth_client_id));
    }

    public GoogleSocialLogin(SocialLoginConfig config, String clientId) {
        clientFactory = new GoogleClientFactory();

        // Email is always requested, but an ID token only for a non-empty client ID; without it
        // the account has no ID token, so finishSignIn reports failure.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail();
        if (!TextUtils.isEmpty(clientId)) {
            builder.requestIdToken(clientId);
        }
        signInOptions = builder.build();

        // The client is built up front only when Google login is enabled; otherwise startLogin and
        // signOut build one when needed.
        if (config.isGoogleLoginEnabled()) {
            apiClient = buildApiClient();
        }
    }

    /**
     * This value is the whole logged-in state read by isLoggedIn; clearStoredToken removes it on
     * sign-outs that pass true.
     */
    protected void saveToken(String token) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("google_token", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("google_token", token);
            editor.apply();
        }
    }

    private void clearStoredToken() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("google_token", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.clear();
            editor.apply();
        }
    }

    private String readStoredToken() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("google_token", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getString("google_token", null);
        } else {
            return null;
        }
    }

    @Override
    public boolean isLoggedIn() {
        return readStoredToken() != null;
    }

    @Override
    public void logOut() {
        signOut(true);
    }

    @Override
    public void handleFailure() {
        signingIn = false;
        trackLoginEventWithActivity(SocialLoginProvider.GOOGLE, "LoginFail", null);
        signOut(true);
    }

    @Override
    public void handleSuccess() {
        // Signs out without clearing the stored token, so isLoggedIn stays true after a successful
        // login.
        resetState();
        trackLoginEventDetailed(SocialLoginProvider.GOOGLE, "LoginSuccess", SocialLoginProvider.GOOGLE.getAnalyticsCustomDimensionName(), "Login");
    }

    protected GoogleApiClient buildApiClient() {
        // This instance is both the connection listener and the failure listener, so connecting
        // such a client leads to onConnected and the sign-in intent.
        return clientFactory.createApiClient(context, this, this, signInOptions);
    }

    protected void resetState() {
        // Drops the client after starting its sign-out, so the next login builds a fresh one.
        if (apiClient != null) {
            signOut(false);
            apiClient = null;
        }
        signingIn = false;
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Reached when a client connects while this instance is registered, as after startLogin; a
        // blocking progress bar is shown before the sign-in activity starts.
        if (progressView != null) {
            progressView.showBlockingProgressBar();
        }
        startSignInIntent();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Ignored while a resolution is running or no login is under way. Without an activity the
        // login is abandoned. If no resolution could be started, the login is reported as
        // failed.
        if (!resolutionInProgress) {
            if (signingIn && listener != null) {
                Activity activity = listener.getActivity();
                if (activity != null) {
                    // A started resolution reports back through onActivityResult with
                    // RC_REQUEST_COMPLETION.
                    resolutionInProgress = clientFactory.resolveConnectionError(activity, connectionResult);
                    if (!resolutionInProgress) {
                        onSignInError(null);
                    }
                } else {
                    signingIn = false;
                }
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects straight away after a suspension.
        apiClient.connect();
    }

    /**
     * The flag only controls clearing the stored token. A connected client is signed out at once
     * and dropped; otherwise the client, built if missing, is connected with
     * GoogleConnectionCallbacks, which sign out and drop it once connected.
     */
    private void signOut(boolean disconnectClient) {
        GoogleConnectionCallbacks connectionCallbacks = new GoogleConnectionCallbacks(this);
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                disconnectClient();
                apiClient = null;
            } else {
                connectClient(connectionCallbacks);
            }
        } else {
            apiClient = buildApiClient();
            connectClient(connectionCallbacks);
        }
        if (disconnectClient) {
            clearStoredToken();
        }
    }

    private void connectClient(GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
        // Removing this instance first keeps the sign-out connection from reaching onConnected and
        // starting a new sign-in intent.
        apiClient.unregisterConnectionCallbacks(this);
        apiClient.registerConnectionCallbacks(connectionCallbacks);
        apiClient.connect();
    }

    /**
     * Signs out of the Google account, clears the default account and disconnects; both callers
     * set apiClient to null afterwards.
     */
    final void disconnectClient() {
        Auth.GoogleSignInApi.signOut(apiClient);
        apiClient.clearDefaultAccountAndReconnect();
        apiClient.disconnect();
    }

    private void finishSignIn() {
        // Runs after a sign-in result, so the progress bar shown in onConnected is removed first.
        if (progressView != null) {
            progressView.hideProgressBar();
        }
        if (listener != null) {
            // Success needs both values. Otherwise, unless a sign-out is pending, the client is
            // signed out without clearing the token, and the failure is tracked and reported with
            // no message.
            if (accountId != null && idToken != null) {
                listener.onLoginSucceeded(accountId, idToken, SocialLoginProvider.GOOGLE);
            } else if (!signOutPending) {
                signOut(false);
                trackLoginEventWithActivity(SocialLoginProvider.GOOGLE, "LoginFail", null);
                listener.onLoginFailed(null);
            }
        }
    }

    private void startSignInIntent() {
        // Does nothing without a listener; the result comes back to the host activity under
        // RC_SIGN_IN.
        if (listener != null) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
            listener.getActivity().startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // The ID token is stored before finishSignIn reports to the listener.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            accountId = acct.getId();
            idToken = acct.getIdToken();
            saveToken(idToken);
            finishSignIn();
        } else {
            Status status = result.getStatus();
            // A failed result logs its status code and message and goes through handleFailure.
            AppLog.warn(TAG, "status code: " + status.getStatusCode() + " " + status.getStatusMessage());
            handleFailure();
        }
    }

    @Override
    public void startLogin(Fragment fragment, View view) {
        // The fragment must be a BaseFragment, or the cast throws.
        progressView = (BaseFragment) fragment;
        trackLoginEventDetailed(SocialLoginProvider.GOOGLE, "LoginAttempt", SocialLoginProvider.GOOGLE.getAnalyticsCustomDimensionName(), "Login");
        signingIn = true;
        // A client dropped by an earlier sign-out is rebuilt with this instance as listener, so
        // connect leads to onConnected.
        if (apiClient == null) {
            apiClient = buildApiClient();
        }
        apiClient.connect();
    }

    /**
     * Tracks the given string as category, signs out, clears the stored token and reports a
     * failure with no message; the listener must be set.
     */
    public void onSignInError(String connectionResult) {
        signingIn = false;
        trackLoginEventWithActivity(SocialLoginProvider.GOOGLE, "LoginFail", connectionResult);
        signOut(true);
        listener.onLoginFailed(null);
    }

    @Override
    public boolean handlesRequestCode(int requestCode) {
        // Claims the sign-in and resolution codes, 20 and 8, so the host routes those results
        // here.
        return (requestCode == RC_REQUEST_COMPLETION || requestCode == RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            // Result of the sign-in activity; handleSignInResult decides between success and
            // failure.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else if (requestCode == RC_REQUEST_COMPLETION || requestCode == RC_REQUEST_COMPLETION_OTHER) {
            resolutionInProgress = false;
            // After a successful resolution, a client that is not connected is reconnected so the
            // connection can go ahead.
            if (resultCode == Activity.RESULT_OK) {
                if (apiClient != null && (!apiClient.isConnected() || signOutPending)) {
                    apiClient.reconnect();
                    signOutPending = false;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling the resolution ends the attempt and tells the listener the login was
                // cancelled.
                signingIn = false;
                cancelLogin(SocialLoginProvider.GOOGLE);
            } else {
                onSignInError(null);
            }
        }

        // Runs for every request code, including those this class does not handle.
        if (progressView != null) {
            progressView.hideProgressBar();
        }
    }
}
