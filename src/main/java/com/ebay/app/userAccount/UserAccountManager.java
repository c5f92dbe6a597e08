/*
 * Keeps the app's signed-in user session: login, silent restore, logout, password reset, account
 * activation, registration and a small in-memory copy of profile fields. Session state lives in
 * the "LoginData" shared preferences. Per-user keys are built by appending the value stored under
 * "LoggedInAsUser" to a fixed prefix. Login requests go through the auth manager or the API
 * service, and the callback objects they receive call back into the package-private methods here.
 * Those methods save credentials, load the profile and then notify five listener sets, each locked
 * on itself while it is changed or iterated. getInstance hands out one lazily created instance.
 */
package com.ebay.app.userAccount;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.cache.sync.UserProfileManager;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.adjust.AdjustEnabledChecker;
import com.ebay.app.common.analytics.adjust.AdjustTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.networking.ApiResultView;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.ApiCallback;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.CompletionCallback;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.TmpImageDirs;
import com.ebay.app.postAd.models.DraftAd;
import com.ebay.app.userAccount.authorization.SharedIdContentProvider;
import com.ebay.app.userAccount.login.EcgAuthManager;
import com.ebay.app.userAccount.login.greeting.PasswordResetGreeting;
import com.ebay.app.userAccount.login.greeting.ResetPasswordRequest;
import com.ebay.app.userAccount.login.socialLogin.SocialLogin;
import com.ebay.app.userAccount.login.socialLogin.SocialLoginProvider;
import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.app.userAccount.models.LoginCredentials;
import com.ebay.app.userAccount.models.UserAuthentication;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.raw.RawCapiUserProfile;
import com.ebay.app.userAccount.models.raw.RawCreateUserProfileBody;
import com.ebay.app.userAccount.registration.RegistrationState;
import com.ebay.app.userAccount.registration.flow.ApiResultWrapper;
import com.ebay.app.userAccount.registration.flow.RegistrationStartedEvent;
import com.ebay.app.userAccount.registration.flow.UserAccountState;
import org.greenrobot.eventbus.EventBus;
import app.logging.AppLog;
import app.logging.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserAccountManager {

    /**
     * Lock used only by getInstance, so that two threads asking at once still get a single
     * instance.
     */
    private static final Object LOCK = new Object();
    LoginDataStore userInfoStore;
    /**
     * Set by startForgotPassword so that a second request is dropped while one is pending.
     * addForgotPasswordListener reads it so that a listener registered late still shows progress.
     */
    boolean passwordResetInProgress;
    UserProfileManager userRepository;
    SharedIdContentProvider authorizationManager;
    AppConfig appConfig;
    private AdjustEnabledChecker analyticsTracker;
    private AdjustTracker analyticsHelper;
    private EbayApiService userApiService;
    private EcgAuthManager loginManager;
    private UserDemographicsStore demographics;
    EventBus eventBus;
    /**
     * Strongly held listeners. The set is backed by a ConcurrentHashMap and also wrapped as
     * synchronized, and every method here locks on the set itself around check-then-add and
     * iteration, so a registration made during a notification waits until the notification ends.
     */
    private final Set<LoginStateListener> loginStateListeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<LoginStateListener, Boolean>()));
    /**
     * Weakly held listeners. WeakReference keeps identity equality, so each add creates a new
     * entry: adding one listener twice means it is called twice per event. Cleared entries stay in
     * the set until removeLoginStateListener sweeps them.
     */
    private final Set<WeakReference<LoginStateListener>> weakLoginStateListeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<WeakReference<LoginStateListener>, Boolean>()));
    private final Set<ApiResultView> progressListeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<ApiResultView, Boolean>()));
    private final Set<ForgotPasswordListener> forgotPasswordListeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<ForgotPasswordListener, Boolean>()));
    private final Set<LoginListener> loginListeners = Collections.synchronizedSet(Collections.newSetFromMap(new ConcurrentHashMap<LoginListener, Boolean>()));

    static final String LOG_TAG = AppLog.tagFor(UserAccountManager.class);
    /**
     * These cached profile fields start as null and are filled only by applyUserProfile or
     * setBillingAddress. Their getters turn null into "", except getBillingAddress, which returns
     * null.
     */
    private String realUserId = null;
    private String realHashedUserId = null;
    private String displayName = null;
    private String hashedUserId = null;
    private String hashedUserEmail = null;
    private BillingAddress billingAddress = null;

    private static UserAccountManager instance = null;

    /**
     * Wires in the shared default collaborators. The protected constructor below does the actual
     * field setup.
     */
    private UserAccountManager() {
        this(UserProfileManager.getInstance(), new LoginDataStore(), new UserDemographicsStore(), new AdjustEnabledChecker(),
                AdjustTracker.getInstance(), SharedIdContentProvider.Companion.getInstance(), AppConfig.getInstance(), EventBus.getDefault(), ApiServiceImpl.getDefaultInstance());
    }

    public BillingAddress getBillingAddress() {

        return billingAddress;
    }

    public interface LoginStateListener {

        void onLoggedInChanged(boolean loggedIn);

        void onSessionChanged(boolean expired);

        /**
         * Implements only onLoggedInChanged, as a no-op, so a subclass must still implement
         * onSessionChanged.
         */
        abstract class NoOpLoginStateListener implements LoginStateListener {

            @Override
            public void onLoggedInChanged(boolean loggedIn) { }
        }
    }

    public interface ForgotPasswordListener {

        void onForgotPasswordSuccess();

        void onForgotPasswordFailure(ApiError error);

        void showProgress();
    }

    public interface LoginListener {

        void onLoginSuccess(PasswordResetGreeting passwordResetGreeting);

        void onLoginError(ApiError error);

        void onLoginFailure(ApiError error);

        void showProgress();

        void hideProgress();
    }

    /**
     * Duplicates are found through the listener's equals. A second registration is logged as an
     * error and not added, so each listener is notified at most once per event.
     */
    public void addLoginStateListener(LoginStateListener loginStateListener) {

        synchronized (loginStateListeners) {
            if (!loginStateListeners.contains(loginStateListener)) {
                loginStateListeners.add(loginStateListener);
            } else {
                AppLog.error(LOG_TAG, "attempt to register " + loginStateListener + " more than once as a LoginStateListener");
            }
        }
    }

    /**
     * Removes the listener from both sets. In the weak set it matches by identity (==) and also
     * drops every entry whose referent has been collected, which is the only place cleared
     * references are pruned.
     */
    public void removeLoginStateListener(LoginStateListener listener) {

        synchronized (loginStateListeners) {
            loginStateListeners.remove(listener);
        }
        synchronized (weakLoginStateListeners) {
            Iterator<WeakReference<LoginStateListener>> it = weakLoginStateListeners.iterator();
            while (it.hasNext()) {
                WeakReference<LoginStateListener> next = it.next();
                if (next.get() == null || next.get() == listener) {
                    it.remove();
                }
            }
        }
    }

    /**
     * No duplicate check is made here, unlike addLoginStateListener.
     */
    public void addWeakLoginStateListener(LoginStateListener weakLoginStateListener) {

        synchronized (weakLoginStateListeners) {

            weakLoginStateListeners.add(new WeakReference<>(weakLoginStateListener));
        }
    }

    /**
     * A duplicate registration is ignored without logging.
     */
    public void addProgressListener(ApiResultView loginProgressListener) {
        synchronized (progressListeners) {
            if (!progressListeners.contains(loginProgressListener)) {
                progressListeners.add(loginProgressListener);
            }
        }
    }

    public void removeProgressListener(ApiResultView loginProgressListener) {
        synchronized (progressListeners) {
            progressListeners.remove(loginProgressListener);
        }
    }

    /**
     * A listener that joins while a reset request is pending is told to show progress straight
     * away, so its UI matches the request already in flight.
     */
    public void addForgotPasswordListener(ForgotPasswordListener listener) {

        synchronized (forgotPasswordListeners) {
            if (!forgotPasswordListeners.contains(listener)) {
                forgotPasswordListeners.add(listener);
                if (passwordResetInProgress) {
                    listener.showProgress();
                }
            } else {
                AppLog.error(LOG_TAG, "Attempt to register " + listener + " more than once as ForgotPasswordListener");
            }
        }
    }

    public void removeForgotPasswordListener(ForgotPasswordListener listener) {

        synchronized (forgotPasswordListeners) {
            forgotPasswordListeners.remove(listener);
        }
    }

    public void addLoginListener(LoginListener listener) {

        synchronized (loginListeners) {
            if (!loginListeners.contains(listener)) {
                loginListeners.add(listener);
            }
        }
    }

    public void removeLoginListener(LoginListener listener) {

        synchronized (loginListeners) {
            loginListeners.remove(listener);
        }
    }

    /**
     * Created on first use under LOCK. The constructor registers a listener with the profile
     * repository, so creating the instance has that side effect exactly once.
     */
    public static UserAccountManager getInstance() {
        synchronized (LOCK) {
            if (instance == null)
                instance = new UserAccountManager();


            return instance;
        }
    }

    /**
     * Saves the credentials first, keyed by the authentication's own email when storeUserEmail is
     * true and by emailAddress otherwise. It then loads the profile. completeLogin runs whatever
     * the load returns, including null, so a missing profile does not block the login.
     */
    final void finishLogin(final UserAuthentication authentication, final boolean storeUserEmail, final String emailAddress,
                     final SocialLogin socialLogin, final SocialLoginProvider provider,
                     final ApiCallback<String> apiCallback, final String source) {

        if (storeUserEmail) saveLoginData(authentication.getEmail(), authentication);
        else saveLoginData(emailAddress, authentication);

                fetchProfile(new CompletionCallback<UserProfile>() {
                    @Override
                    public void onComplete(UserProfile result) {
                        completeLogin(authentication, storeUserEmail, emailAddress, socialLogin, provider, apiCallback, source);
                    }
                });
    }

    /**
     * Passes a DisplayNameCallback as apiCallback. Because that callback is non-null,
     * trackLoginSuccess adds custom dimension 19 to the success event on this path.
     */
    void loginWithProfile(LoginCredentials loginCredentials, RawCapiUserProfile userProfile) {
        loginWithCallback(loginCredentials, new DisplayNameCallback(UserAccountManager.this, userProfile), "Login");
    }

    public void login(LoginCredentials loginCredentials) {
        loginWithCallback(loginCredentials, null, "Login");
    }

    /**
     * The credentials come from the auth manager, so no social provider or callback is passed.
     * completeLogin therefore takes the non-social branch and writes the social flag as false.
     */
    public void loginWithAuthentication(UserAuthentication authentication) {

        boolean storeUserEmail = true;
        finishLogin(authentication, storeUserEmail, authentication.getEmail(), null, null, null, "Login");

    }

    /**
     * Progress is shown to the progress listeners before the network call. The outcome is handled
     * by AuthenticationCallback, which carries the credentials, provider, callback and source back
     * into this class.
     */
    public void loginWithCallback (final LoginCredentials loginCredentials, final ApiCallback<String> apiCallback, final String source) {
        showNetworkProgress();
        final SocialLoginProvider provider = loginCredentials.getSocialLoginProvider();
        getLoginManager().authenticateWithCredentials(loginCredentials.getUsername(), loginCredentials.getPassword(), getLoginType(loginCredentials),
                allowsSocialAccountCreation(loginCredentials), new AuthenticationCallback(UserAccountManager.this, loginCredentials, provider,
                        apiCallback, source));
    }

    /**
     * The result is true only when a social provider is set and the credentials allow creating an
     * account. Plain password and token logins always send false.
     */
    private Boolean allowsSocialAccountCreation(LoginCredentials loginCredentials) {
        return loginCredentials.getSocialLoginProvider() != null && loginCredentials.doesAllowSocialLoginAccountCreation();
    }

    /**
     * Picks the login type sent to the auth manager. With a social provider it uses that
     * provider's configured name; for a token login it uses "token"; for a plain password login it
     * uses null.
     */
    private String getLoginType(LoginCredentials loginCredentials) {
        SocialLoginProvider provider = loginCredentials.getSocialLoginProvider();
        return provider != null ? appConfig.socialProviderName(provider) : loginCredentials.isLoginUsingToken() ? "token" : null;
    }

    /**
     * After a social login the provider is told of success, its state is reset and the social flag
     * is written as true. Otherwise the flag is written as false and the success event is tracked.
     * The user id reaches apiCallback only after the listeners have been notified.
     */
    private void completeLogin(UserAuthentication authentication, boolean useEmailFromProfile, String userEmail, SocialLogin socialLogin,
                       SocialLoginProvider provider, ApiCallback<String> apiCallback, String source) {
        if (provider != null) {
            socialLogin.handleSuccess();
            UserAccountManager.getInstance().saveSocialLoginFlag(true);
            SocialLogin.reset();
            saveSocialLoginFlag(true);
        } else {
            saveSocialLoginFlag(false);
            trackLoginSuccess(apiCallback, source, "LoginSuccess");
        }
        if (useEmailFromProfile) {
            notifyAuthenticated(authentication.getEmail(), authentication);
        } else {
            notifyAuthenticated(userEmail, authentication);
        }
        if (apiCallback != null) {
            apiCallback.onSuccess(authentication.getUserId());
        }
    }

    /**
     * Sends the caller's event name through the same builder as a successful login, so failures
     * get the same page name and dimension rules.
     */
    void trackLoginFailure(ApiCallback<String> apiCallback, String source, String trackingEvent) {
        trackLoginSuccess(apiCallback, source, trackingEvent);
    }

    /**
     * A password-reset link was opened: listeners get the greeting of the user it belongs to.
     */
    void handlePasswordResetGreeting(PasswordResetGreeting greeting) {
        notifyLoginSuccess(greeting);
    }

    void handleLoginError(ApiError error) {
        notifyLoginError(error);
    }

    /**
     * Activates the account of an activation token that came without a signature; the user then
     * signs in.
     */
    void activateWithToken(String token) {
        // The null signature is what tells this activation request apart from
        // activateWithTokenAndSignature. UserUpdateCallback handles the response.
        userApiService.activateAccountIgnoreResult(token, null).enqueue(new UserUpdateCallback(UserAccountManager.this));
    }

    /**
     * The page name is the caller's source, for example "Login". Dimension 19 is added only when
     * an apiCallback was supplied.
     */
    private void trackLoginSuccess(ApiCallback<String> apiCallback, String source, String trackingEvent) {
        AnalyticsBuilder trackingBuilder = new AnalyticsBuilder();
        trackingBuilder.withPageName(source);
        if (apiCallback != null) {
            trackingBuilder.withDimension(19, "Google SmartLock");
        }
        trackingBuilder.sendEvent(trackingEvent);
    }

    /**
     * Order matters here. Listeners hear onLoggedInChanged(true) first, then the login data is
     * saved again, then onSessionChanged(true) fires. In loginWithHashedEmail this second save
     * replaces the registration user id saved earlier with the profile's user id.
     */
    private void notifyAuthenticated(String userEmail, UserAuthentication authentication) {
        notifyLoggedInChanged(true);
        saveLoginData(userEmail, authentication);
        notifySessionChanged(true);
    }

    /**
     * Sets all collaborators from the arguments, so a caller can supply its own. The listener
     * registered with the repository keeps this instance in step with profile loads.
     */
    protected UserAccountManager(UserProfileManager userRepository, LoginDataStore userInfoStore, UserDemographicsStore demographics,
                       AdjustEnabledChecker analyticsTracker, AdjustTracker analyticsHelper, SharedIdContentProvider authorizationManager,
                       AppConfig appConfig, EventBus eventBus, EbayApiService userApiService) {
        this.userRepository = userRepository;
        this.userInfoStore = userInfoStore;
        this.demographics = demographics;
        this.analyticsTracker = analyticsTracker;
        this.analyticsHelper = analyticsHelper;
        this.authorizationManager = authorizationManager;
        this.appConfig = appConfig;
        this.userApiService = userApiService;
        this.eventBus = eventBus;

        // load the saved profile
        userRepository.addListener(new UserProfileCallback(this));
    }

    /**
     * A one-way flag in LoginData. It reads false until markSmartLockSuggestionsSeen writes it,
     * and nothing here clears it.
     */
    public boolean hasSeenSmartLockSuggestions() {
        SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        return prefs.getBoolean("SeenSmartLockSuggestions", false);
    }

    public void markSmartLockSuggestionsSeen() {
        SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SeenSmartLockSuggestions", true);
        editor.apply();
    }

    /**
     * Both conditions must hold: the stored "IsLoggedIn" flag and a non-empty user id from
     * getLoggedInUserId. For example, a flag of true with no "LoggedInAsUser" entry gives "", so
     * the result is false.
     */
    public boolean isLoggedIn() {

        SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        boolean isLoggedIn = prefs.getBoolean("IsLoggedIn", false);

        if (isLoggedIn) {
            String userId = getLoggedInUserId();
            if (userId == null || userId.isEmpty())
                isLoggedIn = false;
        }

        return isLoggedIn;
    }

    /**
     * Returns the value used as the suffix for every per-user key, or "" when no one is signed in.
     */
    public String getLoggedInAsUser() {
        SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        return prefs.getString("LoggedInAsUser", "");
    }

    /**
     * Which stored value counts as the user id depends on the server endpoint's authentication
     * method: USER_ID returns getUserId and EMAIL returns getUserEmail. With no signed-in user, or
     * with any other method, the result is "".
     */
    public String getLoggedInUserId() {
        String userId = getLoggedInAsUser();
        if (userId != null && userId.length() > 0) {
            switch (AppSettingsImpl.getInstance().getServerEndpoint().getUserAuthenticationMethod()) {

                case USER_ID:
                    return getUserId();
                case EMAIL:
                    return getUserEmail();
                default:
                    break;
            }
        }

        return "";
    }

    public String getHashedUserId() {

        String id = hashedUserId;
        if (id == null) id = "";
        return id;
    }

    public String getHashedUserEmail() {
        String email = hashedUserEmail;
        if (email == null) email = "";
        return email;
    }

    /**
     * @return the hashed hex form of the user's email address as stored in the preferences
     */
    public String getHashedUserEmailHex() {
        SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        return prefs.getString("UserEmailHashedHex", "");
    }

    public String getDisplayName() {

        String display = displayName;
        if (display == null)
            display = "";
        return display;
    }

    /**
     * Returns "" when no one is signed in. invalidateUserToken overwrites this value with "-1"
     * rather than removing it.
     */
    public String getUserToken() {
        SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        String loggedInUser = getLoggedInAsUser();
        if (loggedInUser.length() > 0) {
            return prefs.getString("userToken" + loggedInUser, "");
        }

        return "";
    }

    /**
     * @return the user ID as stored in the preferences
     */
    public String getUserId() {
        SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        String loggedInUser = getLoggedInAsUser();
        if (loggedInUser.length() > 0) {
            return prefs.getString("userId" + loggedInUser, "");
        }

        return "";
    }

    /**
     * @return a raw user email address as stored in the preferences
     */
    public String getUserEmail() {
        SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        String loggedInUser = getLoggedInAsUser();
        if (loggedInUser.length() > 0) {
            return prefs.getString("userEmail" + loggedInUser, "");
        }

        return "";
    }

    /**
     * Holds the last non-blank real user id from a profile. clearCachedProfile does not reset it.
     */
    public String getRealUserId() {
        String userId = realUserId;
        if (userId == null) userId = "";
        return userId;
    }

    /**
     * An explicit logout. Unlike the silent form, it also starts RefreshRunnable.
     */
    public void logout() {
        logoutInternal(true);
    }

    private void logoutSilently() {
        logoutInternal(false);
    }

    /**
     * Acts only when the auth manager holds a non-empty user id that differs from the stored one.
     * For example, with "A" stored and "B" held, it logs out silently and then logs B in. With the
     * same id, or no id, it does nothing.
     */
    public void restoreLogin() {

        UserAuthentication authentication = getLoginManager().getCurrentUserAuthentication();
        if (authentication != null && !TextUtils.isEmpty(authentication.getUserId()) && !isCurrentUser(authentication.getUserId())) {
            if (isLoggedIn()) logoutSilently();
            loginWithAuthentication(authentication);
        }
    }

    /**
     * This is true only when the stored flag is true. saveSocialLoginFlag runs on every login
     * path, so it reflects the stored value of the latest write.
     */
    public boolean isUsingSocialLogin() {
        final SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        return prefs.getBoolean("IsUsingSocialLogin", false);
    }

    /**
     * Builds the login from the stored email and the user id saved during registration. A null
     * profile means that pair matched no account, and the failure goes out on the event bus as a
     * 403 ApiError. On success the registration id is cleared, so it cannot be reused.
     */
    private void loginWithHashedEmail(final String hashedEmail) {
        final String emailAddress = userInfoStore.getEmailAddress();
        final String userID = getRegistrationUserId();

        // Save the credential information before fetching the profile
        saveLoginData(emailAddress, new UserAuthentication(emailAddress, userID, hashedEmail));

        fetchProfile(new CompletionCallback<UserProfile>() {
                    @Override
                    public void onComplete(UserProfile profile) {

                        if (profile == null) {
                            // No valid profile was found for this combination of email and user ID
                            eventBus.post(new ApiResultWrapper(
                                    new ApiError(null, 403, null)));
                        } else {
                            clearRegistrationUserId();
                            saveSocialLoginFlag(false);
                            trackLoginSuccess(null, "Login", "LoginSuccess");

                            notifyAuthenticated(emailAddress, new UserAuthentication(emailAddress, profile.getUserId(), hashedEmail));
                        }
                    }
                });
    }

    /**
     * The auth manager is looked up lazily and then kept for later calls.
     */
    final EcgAuthManager getLoginManager() {

        if (loginManager == null) {
            loginManager = EcgAuthManager.Companion.getInstance();
        }
        return loginManager;
    }

    protected void showNetworkProgress() {
        synchronized (progressListeners) {
            for (ApiResultView loginProgressListener : progressListeners) {
                loginProgressListener.showProgress();
            }
        }
    }

    /**
     * Only the first call while a reset is pending sends a request; later calls are dropped
     * without notice. EmailCheckCallback handles the result.
     */
    public void startForgotPassword(String emailAddress) {

        if (!passwordResetInProgress) {
            passwordResetInProgress = true;
            showForgotPasswordProgress();
            userApiService.sendForgotPassword(emailAddress).enqueue(new EmailCheckCallback(this));
        }
    }

    /**
     * Loads the current profile and only syncs the profile image. It does not change the cached
     * fields itself.
     */
    public void refreshUserProfile() {
        userRepository.loadCurrentProfile(new CompletionCallback<UserProfile>() {
            @Override
            public void onComplete(UserProfile result) {
                if (result != null) {
                    syncProfileImage(result);
                }
            }
        });
    }

    /**
     * Updates for any user other than the stored one are ignored. For example, an update for "B"
     * while "A" is signed in leaves the cache alone.
     */
    public void onProfileUpdated(final String userId, final UserProfile profile) {

        if (isCurrentUser(userId)) {
            applyUserProfile(profile);
        }
    }

    /**
     * LoginCallback receives the greeting and reports it back through handlePasswordResetGreeting
     * or handleLoginError.
     */
    public void getPasswordResetGreeting(String email, String displayName, String token) {
        userApiService.getUserGreetingForPasswordReset(email, displayName, token).enqueue(new LoginCallback(UserAccountManager.this));
    }

    public void resetPassword(String displayName, String email, String newPassword, String passwordResetSignature, String token) {
        notifyShowLoginProgress();
        userApiService.resetPassword(email, new ResetPasswordRequest(StringUtils.isBlank(displayName)?email:displayName, email, newPassword, passwordResetSignature, token)).enqueue(new UserActionCallback(UserAccountManager.this));
    }

    /**
     * UserAccountState is posted before the request. The silent-activation setting chooses between
     * UserUpdateCallback, which ignores the result, and UserActivationCallback.
     */
    public void activateWithTokenAndSignature(String token, String signature) {
        eventBus.post(new UserAccountState());
        if (appConfig.isSilentActivationEnabled()) {
            userApiService.activateAccountIgnoreResult(token, signature).enqueue(new UserUpdateCallback(UserAccountManager.this));
        } else {
            userApiService.activateAccount(token, signature).enqueue(new UserActivationCallback(UserAccountManager.this));
        }
    }

    /**
     * Does nothing at all when profile creation is disabled in the config.
     */
    public void createUserProfile(String sellerName, String sellerEmail, boolean marketingOptIn) {
        if (appConfig.isCreateUserProfileEnabled()) {
            RawCreateUserProfileBody body = new RawCreateUserProfileBody();
            body.userEmail = sellerEmail;
            body.userDisplayName = sellerName;
            body.marketingOptIn = marketingOptIn;
            userApiService.createUserProfile(sellerEmail, body)
                    .enqueue(new CreateProfileCallback(UserAccountManager.this));
        }
    }

    /**
     * Some configurations need a nickname, so "." is put in its place before sending. The start
     * event goes to the default EventBus, not the injected eventBus.
     */
    public void registerUser(String email, String password, UserProfile profile) {
        if (appConfig.requiresPlaceholderNickName()) {
            profile.setNickName(".");
        }
        EventBus.getDefault().post(new RegistrationStartedEvent());
        userApiService.registerUser(email, password, profile).enqueue(new RegistrationCallback(UserAccountManager.this, email, password, profile));
    }

    /**
     * Submits a native registration: the account is created with the password the form kept, and a
     * chosen photo is remembered so it becomes the profile picture once the user signs in.
     */
    public void updateUserProfile(String email, String photoPath, UserProfile profile) {
        profile.setUserEmail(email);
        if (!TextUtils.isEmpty(photoPath)) {
            getLoginPrefs("LoginData", Context.MODE_PRIVATE).edit()
                    .putString("tempEmail", email)
                    .putString("tempUrl", android.net.Uri.fromFile(new java.io.File(photoPath)).toString())
                    .apply();
        }
        registerUser(email, RegistrationState.INSTANCE.getLocation(), profile);
    }

    /**
     * The registration events' label, e.g. "TermsAccepted=Yes;Variant=web;error=Email taken;".
     */
    public static String getRegistrationAnalyticsLabel(boolean termsAccepted, String variant, String errorMessage) {
        // With a null variant and a null error message the result is just "TermsAccepted=No;".
        StringBuilder sb = new StringBuilder("TermsAccepted=").append(termsAccepted ? "Yes" : "No").append(";");
        if (variant != null) {
            sb.append("Variant=").append(variant).append(";");
        }
        if (errorMessage != null) {
            sb.append("error=").append(errorMessage).append(";");
        }
        return sb.toString();
    }

    /**
     * Builds "MarketingPreference=Yes|No|NA;" with an optional "error=...;" after it. "NA" is used
     * unless marketing opt-in is enabled and setMarketingPreference is true. For example, (true,
     * true, null) with opt-in enabled gives "MarketingPreference=Yes;", and (true, false, "x")
     * gives "MarketingPreference=NA;error=x;".
     */
    public static String buildMarketingPreferenceParam(boolean isOptInSwitchOn, boolean setMarketingPreference, String optInResponse) {

        final String marketingPreferenceParamKey = "MarketingPreference";
        StringBuilder sb = new StringBuilder("");
        sb.append(marketingPreferenceParamKey);
        sb.append("=");
        if (AppConfig.getInstance().isMarketingOptInEnabled() && setMarketingPreference) {
            if (isOptInSwitchOn) {
                sb.append("Yes");
            } else {
                sb.append("No");
            }
        } else {
            sb.append("NA");
        }
        sb.append(";");

        if (optInResponse != null) {
            String errorParamKey = "error";
            sb.append(errorParamKey);
            sb.append("=");
            sb.append(optInResponse);
            sb.append(";");
        }
        return sb.toString();
    }

    /**
     * Removes the temporary profile email and image url from the preferences.
     */
    public void clearTempProfile() {
        // Applies two separate edits, one per key, with the same end result as a single edit.
        final SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        prefs.edit().remove("tempEmail").apply();
        prefs.edit().remove("tempUrl").apply();
    }

    public void markDemographicsUpdated() {

        demographics.setShownGenderRequest(true);
    }

    /**
     * A null gender is ignored. Otherwise it is saved to the repository and to the demographics
     * store.
     */
    public void setGender(UserProfile.Gender gender) {
        if (gender != null) {
            userRepository.saveGender(gender);
            demographics.setGender(gender.name());
        }
    }

    /**
     * Saved to the repository and also cached, so getBillingAddress returns it at once.
     */
    public void setBillingAddress(BillingAddress address) {

        userRepository.saveBillingAddress(address);
        billingAddress = address;
    }

    public LoginDataStore getUserInfoStore() {
        return userInfoStore;
    }

    final void notifyForgotPasswordSuccess() {
        synchronized (forgotPasswordListeners) {
            for (ForgotPasswordListener listener : forgotPasswordListeners) {
                listener.onForgotPasswordSuccess();
            }
        }
    }

    /**
     * Does nothing when not logged in. Listeners hear onLoggedInChanged(false) while the
     * preferences still hold the old data, and getUserId is read for invalidateProfile before any
     * key is removed. "LoggedInAsUser" is read into loggedInUser before its removal, because every
     * suffixed key is built from it.
     */
    private void logoutInternal(boolean notifyUserLogout) {

        if (!isLoggedIn()) {
            return;
        }

        notifyLoggedInChanged(false);

        DraftAd.getInstance().clearDraft();

        UserProfileManager.getInstance().invalidateProfile(getUserId());

        final SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        String loggedInUser = getLoggedInAsUser();
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("IsLoggedIn", false);
        editor.remove("LoggedInAsUser");
        editor.remove("userEmail" + loggedInUser);
        editor.remove("UserDigest" + loggedInUser);
        editor.remove("userId" + loggedInUser);
        editor.remove("userToken" + loggedInUser);
        editor.remove("userProfile" + loggedInUser);
        editor.remove("loginTimeStamp" + loggedInUser);

        // These keys are not suffixed per user, so they are removed whichever user was signed in.
        editor.remove("UserEmailHashedHex");
        editor.remove("UserDisplayName");
        editor.remove("UserPostalCode");
        editor.remove("UserAddress");
        editor.remove("UserPhoneNumber");

        editor.remove("oauthResponse");
        editor.remove("oauthTokenFetchTime");
        editor.remove("oauthUserName");
        editor.remove("oauthUserPwd");

        editor.apply();

        new StateUtils().setPostAdLocationId("");
        new StateUtils().clearUsePhoneContact();

        clearCachedProfile();

        demographics.clearDemographics();

        TmpImageDirs.cleanTempPictures();

        if (SocialLogin.isLoggedInWithAnyProvider()) {
            SocialLogin.logOutAll();
            // Writing true here keeps isUsingSocialLogin() reporting true after logout.
            saveSocialLoginFlag(true);
        }

        // Only an explicit logout() runs RefreshRunnable. A silent logout from restoreLogin()
        // skips it. It runs on a new single-thread executor, off the caller's thread.
        if (notifyUserLogout) {
            // A new executor is created on each logout. shutdown only stops further tasks; the one
            // already queued still runs.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new RefreshRunnable(this));
            executor.shutdown();
        }

        // The session-changed(false) event comes last, after preferences, caches, demographics and
        // temporary pictures are cleared.
        notifySessionChanged(false);
    }

    void notifyForgotPasswordFailure(ApiError error) {
        synchronized (forgotPasswordListeners) {
            for (ForgotPasswordListener listener : forgotPasswordListeners) {
                listener.onForgotPasswordFailure(error);
            }
        }
    }

    /**
     * Every call in this class passes "LoginData" with MODE_PRIVATE, so all of these keys share
     * one preferences file.
     */
    private SharedPreferences getLoginPrefs(String name, int mode) {
        return CoreApplication.getInstance().getSharedPreferences(name, mode);
    }

    private void saveLoginData(String userEmail, UserAuthentication authentication) {

        final boolean isLoggedIn = true;

        final SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("IsLoggedIn", isLoggedIn);
        if (userEmail != null) {
            editor.putString("LoggedInAsUser", userEmail);
            editor.putLong("loginTimeStamp" + userEmail, System.currentTimeMillis());
            editor.putString("userId" + userEmail, authentication.getUserId());
            editor.putString("userEmail" + userEmail, authentication.getEmail());
            editor.putString("userToken" + userEmail, authentication.getAccessToken());

            editor.remove("UserDigest" + userEmail);

            editor.putString("userEbayId" + userEmail, authentication.getUserId());
            editor.putString("UserEmailAddress" + userEmail, authentication.getEmail());
        }
        editor.apply();

        // userInfoStore receives the email even when it is null.
        userInfoStore.setEmailAddress(userEmail);
    }

    private void saveSocialLoginFlag(boolean useSocialLogin) {

        final SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsUsingSocialLogin", useSocialLogin);
        editor.apply();
    }

    /**
     * Progress is hidden before the error reaches the same listeners, so a view can show the error
     * without a spinner over it.
     */
    void handleCapiError(ApiError error) {
        hideProgressListeners();
        notifyCapiError(error);
    }

    private void hideProgressListeners() {
        synchronized (progressListeners) {
            for (ApiResultView loginProgressListener : progressListeners) {
                loginProgressListener.hideProgress();
            }
        }
    }

    private void notifyCapiError(ApiError error) {
        synchronized (progressListeners) {
            for (ApiResultView loginProgressListener : progressListeners) {
                loginProgressListener.onCapiError(error);
            }
        }
    }

    private void showForgotPasswordProgress() {
        synchronized (forgotPasswordListeners) {
            for (ForgotPasswordListener listener : forgotPasswordListeners) {
                listener.showProgress();
            }
        }
    }

    private void notifyShowLoginProgress() {
        synchronized (loginListeners) {
            for (LoginListener listener : loginListeners) {
                listener.showProgress();
            }
        }
    }

    final void notifyHideLoginProgress() {
        synchronized (loginListeners) {
            for (LoginListener listener : loginListeners) {
                listener.hideProgress();
            }
        }
    }

    final void notifyLoginError(ApiError error) {
        synchronized (loginListeners) {
            for (LoginListener listener : loginListeners) {
                listener.onLoginError(error);
            }
        }
    }

    private void notifyLoginSuccess(PasswordResetGreeting passwordResetGreeting) {
        synchronized (loginListeners) {
            for (LoginListener listener : loginListeners) {
                listener.onLoginSuccess(passwordResetGreeting);
            }
        }
    }

    void notifyLoginFailure(ApiError error) {
        synchronized (loginListeners) {
            for (LoginListener listener : loginListeners) {
                listener.onLoginFailure(error);
            }
        }
    }

    /**
     * Strong listeners are called first, then weak ones. A cleared weak reference is skipped here
     * but stays in its set.
     */
    private void notifyLoggedInChanged(boolean isLoggedIn) {
        synchronized (loginStateListeners) {
            for (LoginStateListener listener : loginStateListeners) {
                listener.onLoggedInChanged(isLoggedIn);
            }
        }
        synchronized (weakLoginStateListeners) {
            for (WeakReference<LoginStateListener> listener : weakLoginStateListeners) {
                LoginStateListener actualListener = listener.get();
                if (actualListener != null) {
                    actualListener.onLoggedInChanged(isLoggedIn);
                }
            }
        }
    }

    /**
     * Carries true after a login and false after a logout.
     */
    void notifySessionChanged(boolean sessionChanged) {
        synchronized (loginStateListeners) {
            for (LoginStateListener listener : loginStateListeners) {
                listener.onSessionChanged(sessionChanged);
            }
        }
        synchronized (weakLoginStateListeners) {
            for (WeakReference<LoginStateListener> listener : weakLoginStateListeners) {
                LoginStateListener actualListener = listener.get();
                if (actualListener != null) {
                    actualListener.onSessionChanged(sessionChanged);
                }
            }
        }
    }

    /**
     * Returns "" when registration saved no id. The value was saved by saveRegistrationUserId and
     * is cleared after a hashed-email login succeeds.
     */
    private String getRegistrationUserId() {
        final SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        return prefs.getString("registrationUserId", "");
    }

    private void clearRegistrationUserId() {
        final SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.remove("registrationUserId");
        editor.apply();
    }

    void saveRegistrationUserId(String guidOrEbayId) {
        final SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registrationUserId", guidOrEbayId);
        editor.apply();
    }

    /**
     * A null id is never current. With no one signed in getUserId returns "", so only "" would
     * match.
     */
    private boolean isCurrentUser(String userId) {

        return userId != null && userId.equals(getUserId());
    }

    /**
     * Resets the display name, hashed ids and billing address. realUserId and realHashedUserId are
     * left as they are.
     */
    private void clearCachedProfile() {

        displayName = null;
        hashedUserId = null;
        hashedUserEmail = null;
        billingAddress = null;
    }

    /**
     * The caller's completion runs before the image sync, and it also runs with a null profile;
     * the sync needs a non-null one.
     */
    private void fetchProfile(final CompletionCallback<UserProfile> completion) {
        userRepository.loadCurrentProfile(
                new CompletionCallback<UserProfile>() {
                    @Override
                    public void onComplete(UserProfile profile) {
                        completion.onComplete(profile);
                        if (profile != null) {
                            syncProfileImage(profile);
                        }
                    }
                });
    }

    /**
     * Does nothing unless image sync is enabled. A profile with no image takes the stored
     * temporary url and is saved. A profile whose image already equals the temporary url, ignoring
     * case and surrounding spaces, has the temporary data cleared.
     */
    private void syncProfileImage(UserProfile profile) {
        if (AppConfig.getInstance().isProfileImageSyncEnabled()) {
            String tempImageUrl = getTempProfileUrl(profile);
            if (profile.getProfileImageUrl() == null || profile.getProfileImageUrl().isEmpty()) {
                // No profile image yet: use the temporary url if there is one
                if (!tempImageUrl.isEmpty()) {
                    profile.setProfileImageUrl(tempImageUrl);
                    UserProfileManager.getInstance().saveProfile(profile);
                }
            } else {
                // If there's a currently saved profile image and
                // there's also a temporary url then check if they matches
                if (tempImageUrl.trim().equalsIgnoreCase(profile.getProfileImageUrl().trim())) {
                    // If they match then no more use of the temp url so cleanup
                    clearTempProfile();
                }
            }
        }
    }

    private String getTempProfileUrl(UserProfile profile) {
        final SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        String email = profile.getUserEmail();
        String tempEmail = prefs.getString("tempEmail", "");
        String tempUrl = prefs.getString("tempUrl", "");
        if (email != null && !email.isEmpty() && email.equalsIgnoreCase(tempEmail)) {
            return tempUrl;
        }
        return "";
    }

    /**
     * With no one signed in the key is just "loginTimeStamp", since the suffix is "".
     */
    public void recordLoginTimestamp() {

        final SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        String userEmail = getLoggedInAsUser();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("loginTimeStamp" + userEmail, System.currentTimeMillis());
        editor.apply();
    }

    public void resetLoginTimestamp() {

        final SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        String userEmail = getLoggedInAsUser();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("loginTimeStamp" + userEmail, 0L);
        editor.apply();
    }

    /**
     * The token is overwritten with "-1" rather than removed, so getUserToken returns "-1"
     * afterwards.
     */
    public void invalidateUserToken() {

        final SharedPreferences prefs = getLoginPrefs("LoginData", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        final String loggedInUser = getLoggedInAsUser();
        editor.putString("userToken" + loggedInUser, "-1");
        editor.apply();
    }

    /**
     * Only non-blank or non-null values overwrite, so a partial profile keeps earlier data. For
     * example, a blank display name leaves the cached name in place. A gender of UNKNOWN is never
     * stored, and the age bounds are set independently of each other.
     */
    private void applyUserProfile(UserProfile userProfile) {
        if (userProfile == null)
            return;

        if (!StringUtils.isBlank(userProfile.getRealUserId()))
            realUserId = userProfile.getRealUserId();
        if (!StringUtils.isBlank(userProfile.getRealHashedUserId()))
            realHashedUserId = userProfile.getRealHashedUserId();
        if (!StringUtils.isBlank(userProfile.getHashedUserId()))
            hashedUserId = userProfile.getHashedUserId();

        if (!StringUtils.isBlank(userProfile.getHashedUserEmail()))
            hashedUserEmail = userProfile.getHashedUserEmail();
        if (!StringUtils.isBlank(userProfile.getHashedUserEmailHex()))
            userInfoStore.setEmailHashedHex(userProfile.getHashedUserEmailHex());

        if (!StringUtils.isBlank(userProfile.getCurrentUserDisplayName())) {
            displayName = userProfile.getCurrentUserDisplayName();
            userInfoStore.setDisplayName(userProfile.getCurrentUserDisplayName());
        }

        if (!StringUtils.isBlank(userProfile.getPhoneNumber())) {
            userInfoStore.setPhoneNumber(userProfile.getPhoneNumber());
        }

        if (userProfile.getBillingAddress() != null) {
            billingAddress = userProfile.getBillingAddress();
        }

        UserProfile.Gender gender = userProfile.getGender();
        if (gender != null && gender != UserProfile.Gender.UNKNOWN) {
            demographics.setGender(gender.name());
        }

        if (userProfile.getAgeRangeMin() != null) {
            demographics.setAgeMin(userProfile.getAgeRangeMin());
        }

        if (userProfile.getAgeRangeMax() != null) {
            demographics.setAgeMax(userProfile.getAgeRangeMax());
        }
    }
}
