/*
 * Runs Facebook login through the Facebook SDK and reports outcomes to the inherited
 * LoginListener. startLogin registers a LoginResultCallback with a new CallbackManager, hides the
 * login view and asks LoginManager for read permissions. The host must then pass activity results
 * to onActivityResult, which feeds that CallbackManager. With email granted, a Graph request's
 * EmailGraphCallback hands the email and token to the listener; otherwise the token is saved to
 * preferences and an ask-for-email flag is set, so the next startLogin restores that token and
 * requests only email. Failure paths log out of Facebook and show the view again.
 */
package com.ebay.app.userAccount.login.socialLogin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.userAccount.UserAccountManager;
import app.logging.AppLog;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.drarotor.android.beta.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSocialLogin extends SocialLogin {
    private static final String TAG = AppLog.tagFor(FacebookSocialLogin.class);
    /**
     * Static seam over the SDK's current access token. Being protected, static and non-final, it
     * is shared by every instance and can be replaced by another TokenStore.
     */
    protected static TokenStore tokenStore = new AccessTokenStore();
    /**
     * Static wrapper over FacebookSdk calls, shared by all instances like tokenStore;
     * isFacebookRequestCode also goes through it.
     */
    protected static FacebookSdkWrapper sdk = new FacebookSdkImpl();
    private final Context context;
    private final SocialLoginConfig config;
    /**
     * Injected or null. logOut fills it lazily from LoginManager.getInstance(), while startLogin
     * always calls LoginManager.getInstance() directly.
     */
    private LoginManager loginManager;
    /**
     * Created only by startLogin when Facebook is enabled; until then onActivityResult drops every
     * result.
     */
    private CallbackManager callbackManager;
    private LoginResultCallback loginCallback;
    /**
     * Login button view passed to startLogin, hidden while a login runs and shown again on
     * failure, cancel or error; it may be null, which hideView and showView tolerate.
     */
    private View view;

    /**
     * Uses the application instance, a newly created config and no LoginManager, which
     * ensureLoginManager supplies later.
     */
    public FacebookSocialLogin() {
        this(CoreApplication.getInstance(),
                AppConfig.getInstance().createSocialLoginConfig(),
                null);
    }

    public FacebookSocialLogin(Context context, SocialLoginConfig config, LoginManager loginManager) {
        this.context = context;
        this.loginManager = loginManager;
        this.config = config;
    }

    /**
     * Abstracts reading and setting the SDK's current token; getToken returns a Parcelable, which
     * savePreviousToken casts back to AccessToken.
     */
    protected interface TokenStore {
        Parcelable getToken();

        void saveToken(AccessToken token);
    }
    protected interface FacebookSdkWrapper {
        void initialize();

        boolean isInitialized();

        boolean handlesRequestCode(int requestCode);
    }

    /**
     * Needs no instance; it delegates to the static sdk wrapper, which by default is
     * FacebookSdk.isFacebookRequestCode.
     */
    public static boolean isFacebookRequestCode(int requestCode) {
        return sdk.handlesRequestCode(requestCode);
    }

    @Override
    protected boolean isLoggedIn() {
        boolean isLoggedIn = false;

        // Returns false whenever Facebook login is disabled in config. Otherwise the SDK is
        // initialized if needed before the current token is read, and a non-null token means
        // logged in.
        if (isFacebookEnabled()) {
            if (!sdk.isInitialized()) {
                sdk.initialize();
            }

            isLoggedIn = tokenStore.getToken() != null;
        }

        return isLoggedIn;
    }

    @Override
    public void logOut() {
        // Does nothing when Facebook is disabled; otherwise it logs out through the injected or
        // singleton LoginManager.
        if (isFacebookEnabled()) {
            ensureLoginManager();
            loginManager.logOut();
        }
    }

    private void ensureLoginManager() {
        if(loginManager == null) {
            loginManager = LoginManager.getInstance();
        }
    }

    @Override
    public void handleFailure() {
        // Logs out of Facebook and re-shows the view before tracking the failure.
        resetLoginUi();
        trackLoginEventWithActivity(SocialLoginProvider.FACEBOOK, "LoginFail", null);
    }

    @Override
    public void handleSuccess() {
        // A completed login ends the email retry cycle, so the next startLogin requests the
        // configured scopes again.
        clearEmailRequest();
        trackLoginEventDetailed(SocialLoginProvider.FACEBOOK, "LoginSuccess", SocialLoginProvider.FACEBOOK.getAnalyticsCustomDimensionName(), "Login");
    }

    protected void clearEmailRequest() {
        setAskForEmail(false);
    }

    /**
     * Reads the flag set by handleMissingEmail from a preferences file named after this class; it
     * is false when never written.
     */
    protected boolean shouldAskForEmail() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FacebookSocialLogin.class.getName(), Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ASK_FOR_EMAIL_NEW_PERMISSIONS", false);
    }

    public boolean isFacebookEnabled() {
        return config.isFacebookLoginEnabled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Writes asynchronously through apply(); shouldAskForEmail reads the same file and key.
     */
    protected void setAskForEmail(boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FacebookSocialLogin.class.getName(), Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("ASK_FOR_EMAIL_NEW_PERMISSIONS", value).apply();
    }

    /**
     * Called when the login result lacks the email permission. It resets the UI, sets the flag so
     * the next startLogin asks only for email, tracks the failure under EmailNotGranted and
     * reports the localized message to the listener, which must be set.
     */
    public void handleMissingEmail() {
        resetLoginUi();
        setAskForEmail(true);
        String errorMessage = CoreApplication.getInstance().getString(R.string.facebook_email_missing);
        trackLoginEventWithActivity(SocialLoginProvider.FACEBOOK, "LoginFail", "EmailNotGranted");
        listener.onLoginFailed(errorMessage);
    }

    /**
     * Shared by the failure, missing-email and token-restore paths: logging out drops the partial
     * Facebook session, then the login view becomes visible again.
     */
    protected void resetLoginUi() {
        logOut();
        showView();
    }

    /**
     * Builds a Graph "me" request limited to the email field and runs it asynchronously;
     * emailCallback runs later, when the response arrives.
     */
    protected void requestEmail(AccessToken accessToken, GraphRequest.GraphJSONObjectCallback emailCallback) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                emailCallback);
        Bundle parameters = new Bundle();
        parameters.putString("fields", "email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Only tracks the failure, using the localized no-email message as category;
     * EmailGraphCallback reports to the listener itself.
     */
    void handleNoEmail() {
        trackLoginEventWithActivity(SocialLoginProvider.FACEBOOK, "LoginFail", context.getString(R.string.facebook_account_with_no_email));
    }

    private void hideView() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void showView() {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    // True when a Facebook token is present while the user is not logged in; the login UI is then reset.
    protected boolean tryRestoreToken(UserAccountManager userAccount) {
        boolean tokenRestored = tokenStore.getToken() != null && !userAccount.isLoggedIn();
        if (tokenRestored) {
            resetLoginUi();
        }
        return tokenRestored;
    }

    @Override
    public void startLogin(Fragment fragment, View view) {
        // Stored first so that hideView, showView and the later callbacks act on this call's view.
        this.view = view;

        if (isFacebookEnabled()) {
            // Initializes the SDK and registers a new callback on every start, so the results of
            // this attempt reach a fresh LoginResultCallback.
            sdk.initialize();

            callbackManager = CallbackManager.Factory.create();
            loginCallback = new LoginResultCallback();
            LoginManager.getInstance().registerCallback(callbackManager, loginCallback);
        }

        hideView();
        // Set by an earlier login whose result came back without the email permission.
        boolean askForExtendedRead = shouldAskForEmail();
        AppEventsLogger logger = AppEventsLogger.newLogger(listener.getActivity());
        Bundle parameters = new Bundle();
        // logging_in is 1 for a normal login and 0 when only re-asking for email.
        parameters.putInt("logging_in", !askForExtendedRead ? 1 : 0);
        logger.logSdkEvent("fb_login_view_usage", null, parameters);

        if (askForExtendedRead) {
            trackLoginEventDetailed(SocialLoginProvider.FACEBOOK, "LoginAttempt", "EmailPermissionAttempt", "Login");
            // Makes the token saved by savePreviousToken the SDK's current token again before
            // requesting only the email permission.
            tokenStore.saveToken(getPreviousAccessToken());
            LoginManager.getInstance().logInWithReadPermissions(fragment.getActivity(), Collections.singletonList("email"));
        } else {
            trackLoginEventDetailed(SocialLoginProvider.FACEBOOK, "LoginAttempt", SocialLoginProvider.FACEBOOK.getAnalyticsCustomDimensionName(), "Login");
            // Requests the scopes listed in app config.
            LoginManager.getInstance().logInWithReadPermissions(fragment.getActivity(), getFacebookPermissions());
        }
    }

    @Override
    public boolean handlesRequestCode(int requestCode) {
        return isFacebookRequestCode(requestCode);
    }

    /**
     * Default FacebookSdkWrapper; initialize always passes the application instance.
     */
    private static class FacebookSdkImpl implements FacebookSdkWrapper {

        @Override
        public void initialize() {
            FacebookSdk.sdkInitialize(CoreApplication.getInstance());
        }

        @Override
        public boolean isInitialized() {
            return FacebookSdk.isInitialized();
        }

        @Override
        public boolean handlesRequestCode(int requestCode) {
            return FacebookSdk.isFacebookRequestCode(requestCode);
        }

    }

    /**
     * Default TokenStore, backed by AccessToken's static current token.
     */
    private static class AccessTokenStore implements TokenStore {

        @Override
        public Parcelable getToken() {
            return AccessToken.getCurrentAccessToken();
        }

        @Override
        public void saveToken(AccessToken accessToken) {
            AccessToken.setCurrentAccessToken(accessToken);
        }

    }

    /**
     * Rebuilds an AccessToken from the mPreviousAccessToken preferences written by
     * savePreviousToken. Missing keys fall back to the given defaults, empty sets and time 0, and
     * the source is always CLIENT_TOKEN.
     */
    private AccessToken getPreviousAccessToken() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("mPreviousAccessToken", Context.MODE_PRIVATE);
        return new AccessToken(sharedPreferences.getString("token", ""), sharedPreferences.getString("applicationId", ""), sharedPreferences.getString("userId", ""), sharedPreferences.getStringSet("permissions", new HashSet<String>()), sharedPreferences.getStringSet("declinedPermissions", new HashSet<String>()), sharedPreferences.getStringSet("expiredPermissions", new HashSet<String>()), AccessTokenSource.CLIENT_TOKEN, new Date(sharedPreferences.getLong("expirationTime", 0)), new Date(sharedPreferences.getLong("lastRefresh", 0)), new Date(sharedPreferences.getLong("expirationTime", 0)));
    }

    /**
     * Persists the fields that getPreviousAccessToken reads back, in the same file and under the
     * same keys; apply() writes asynchronously.
     */
    private void savePreviousToken(AccessToken accessToken) {
        context.getSharedPreferences("mPreviousAccessToken", Context.MODE_PRIVATE).edit()
                .putString("token", accessToken.getToken())
                .putString("applicationId", accessToken.getApplicationId())
                .putString("userId", accessToken.getUserId())
                .putStringSet("permissions", accessToken.getPermissions())
                .putStringSet("declinedPermissions", accessToken.getDeclinedPermissions())
                .putStringSet("expiredPermissions", accessToken.getExpiredPermissions())
                .putLong("expirationTime", accessToken.getExpires().getTime())
                .putLong("lastRefresh", accessToken.getLastRefresh().getTime())
                .apply();
    }

    /**
     * Splits the configured scope string on commas and trims the spaces around them:
     * "public_profile , email" gives [public_profile, email].
     */
    private List<String> getFacebookPermissions() {
        String permissions = AppConfig.getInstance().getSocialScopes();
        return Arrays.asList(permissions.split("\\s*,\\s*"));
    }

    private class LoginResultCallback implements FacebookCallback<LoginResult> {

        /**
         * True only when no permission was declined in this login and email was granted. Granting
         * email but declining another scope returns false, which takes the missing-email path.
         */
        private boolean hasEmailGranted(LoginResult loginResult) {
            return loginResult.getRecentlyDeniedPermissions().isEmpty() && loginResult.getRecentlyGrantedPermissions().contains("email");
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
            // With no current token nothing further happens, and the listener is not called.
            if (tokenStore.getToken() != null) {
                if (hasEmailGranted(loginResult)) {
                    // The access token string, not a user ID, is what EmailGraphCallback later
                    // passes to the listener as its token argument.
                    String userId = loginResult.getAccessToken().getToken();
                    requestEmail(loginResult.getAccessToken(), new EmailGraphCallback(userId));
                } else {
                    // Saved so that a later startLogin with the email flag set can restore this
                    // token and ask only for the email permission.
                    savePreviousToken((AccessToken) tokenStore.getToken());
                    handleMissingEmail();
                }
            }
        }

        @Override
        public void onCancel() {
            // If a token exists without an app login, tryRestoreToken has already re-shown the
            // view through resetLoginUi; otherwise the view is shown here.
            boolean tokenRestored = tryRestoreToken(UserAccountManager.getInstance());
            if (!tokenRestored) {
                showView();
            }

            // Clears the shared current instance and tells the listener the login was cancelled.
            cancelLogin(SocialLoginProvider.FACEBOOK);
        }

        @Override
        public void onError(FacebookException error) {
            AppLog.error(TAG, "FacebookCallback error", error);
            // This path does not log out of Facebook; it only re-shows the view and reports a
            // generic message.
            showView();
            String errorMessage = context.getString(R.string.facebook_generic_error);
            trackLoginEventWithActivity(SocialLoginProvider.FACEBOOK, "LoginFail", errorMessage);
            listener.onLoginFailed(errorMessage);
        }
    }

    /**
     * Receives the Graph "me" response requested by requestEmail; userId holds the access token
     * string given by LoginResultCallback.
     */
    class EmailGraphCallback implements GraphRequest.GraphJSONObjectCallback {
        private String userId;

        EmailGraphCallback(String userId) {
            this.userId = userId;
        }

        @Override
        public void onCompleted(JSONObject jsonObject, GraphResponse facebookResponse) {
            try {
                // Success needs a JSON object with a non-empty email field; the email and the
                // stored token then go to the listener.
                if(jsonObject != null && jsonObject.has("email") && !TextUtils.isEmpty(jsonObject.getString("email"))){
                    listener.onLoginSucceeded(jsonObject.getString("email"), userId, SocialLoginProvider.FACEBOOK);
                }else{
                    String errorMessage;
                    // A null object gets the generic message and a generic tracking call; an
                    // object without email gets the no-email message and its own tracking through
                    // handleNoEmail.
                    if (jsonObject == null) {
                        AppLog.error(TAG, "An error happened in the GraphRequest.GraphJSONObjectCallback the jsonObject is null");
                        errorMessage = context.getString(R.string.facebook_generic_error);
                        trackLoginEventWithActivity(SocialLoginProvider.FACEBOOK, "LoginFail", errorMessage);
                    } else {
                        AppLog.info(TAG, "GraphRequest.GraphJSONObjectCallback: Facebook account with no associated email");
                        errorMessage = context.getString(R.string.facebook_account_with_no_email);
                        handleNoEmail();
                    }
                    // Both failure branches log out, re-show the view and report the chosen
                    // message.
                    resetLoginUi();
                    listener.onLoginFailed(errorMessage);
                }
            } catch (JSONException e) {
                AppLog.error(TAG, "FacebookGraphJSONCallback onCompleted, unexpected json parsing error", e);
            }
        }
    }
}
