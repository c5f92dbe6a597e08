/*
 * Holds the app's login tokens and builds Authorization header values for API calls. Tokens are
 * read from the "LoginData" shared preferences, or from SharedIdContentProvider when that provider
 * is enabled. Login and token-exchange flows run on RxJava, and their success paths go through
 * updateOauthTokenCompletable into saveOauthTokens, which stores the tokens and an expiry moment
 * and marks the manager as logged in. refreshAccessToken reads that expiry moment to decide
 * whether to return the stored header or make a blocking refresh call. When OAuth mode is off or
 * no token is stored, headers and authenticators fall back to rotating basic credentials for each
 * API type, and every subscription is kept in one CompositeDisposable that dispose clears.
 */
package com.ebay.app.userAccount.login

import android.content.Context
import android.util.Patterns
import app.logging.AppLog
import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.analytics.CrashlyticsTracker
import com.ebay.app.common.config.ApiConfig.ApiType
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.networking.CapiServiceFactory
import com.ebay.app.common.networking.PapiServiceFactory
import com.ebay.app.common.networking.api.ApiCallback
import com.ebay.app.common.networking.api.ResponseErrorMapper
import com.ebay.app.common.networking.api.auth.ApiError
import com.ebay.app.common.networking.auth.CredentialRotatingAuthenticator
import com.ebay.app.common.networking.auth.OauthAuthenticator
import com.ebay.app.common.push.PushNotificationPreferences
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.DefaultAppInstance
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.marketing.AuthSettings
import com.ebay.app.userAccount.EcgOauthTokenRefreshException
import com.ebay.app.userAccount.EcgTokenExchangeException
import com.ebay.app.userAccount.UserAuthenticationApi
import com.ebay.app.userAccount.authorization.LoginAuthenticator
import com.ebay.app.userAccount.authorization.TokenAuthenticator
import com.ebay.app.userAccount.authorization.SharedIdContentProvider
import com.ebay.app.userAccount.models.OauthAuthentication
import com.ebay.app.userAccount.models.UserAuthentication
import com.ebay.app.userAccount.models.mapping.OauthUserAuthenticationMapper
import com.ebay.core.networking.api.Endpoint
import com.ebay.core.networking.rx.RxRequests
import com.ebay.core.networking.rx.RxRequests.SingleBuilder
import com.ebay.core.networking.rx.SingleResultObserver
import com.belrevex.messageBox.extensions.addTo
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.Calendar

/**
 * Central store for auth tokens and provider for authorization header, refresh token calls and
 * manager for other auth related activities.
 */
class EcgAuthManager(
        private val appSettings: AppSettings = AppSettings.getInstance(),
        private val appInstance: DefaultAppInstance = DefaultAppInstance.getInstance(),
        private val firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig(),
        private val disposables: CompositeDisposable = CompositeDisposable(),
        private val stateUtils: StateUtils = StateUtils(),
        private val capiAuthenticator: CredentialRotatingAuthenticator =
                CredentialRotatingAuthenticator(ApiType.CAPI),
        private val papiAuthenticator: CredentialRotatingAuthenticator =
                CredentialRotatingAuthenticator(ApiType.PAPI),
        internal val localCalendar: CalendarProvider = CalendarProvider(),
        private val sharedIdContentProvider: SharedIdContentProvider =
                SharedIdContentProvider.getInstance()) {

    /**
     * Only saveOauthTokens sets this, and nothing here resets it, so every new instance starts as
     * logged out and getCurrentUserAuthentication returns null until tokens have been saved.
     */
    private var loggedIn = false

    /**
     * Returns "Bearer <token>" or an empty string. The result is empty when OAuth mode is off (app
     * stays null) or no token is stored, and isAccessTokenEmpty, getAuthorizationHeaderFor and
     * storeEcgToken all test that emptiness.
     */
    internal fun getAuthorizationHeader(): String {
        val app = if (isOauthEnabled()) appInstance else null
        var accessToken = ""
        if (app != null) {
            accessToken = if (sharedIdContentProvider.isEnabled()) {
                sharedIdContentProvider.getAuthentication()?.accessToken ?: ""
            } else {
                app.getSharedPreferences("LoginData", Context.MODE_PRIVATE)
                        .getString("oauthAccessToken", "") ?: ""
            }
            // The prefix is added only to a non-empty token, so an empty result always means no
            // token.
            if (accessToken.length > 0) {
                accessToken = "Bearer $accessToken"
            }
        }
        return accessToken
    }

    /**
     * In preferences mode this is the expiry moment in epoch milliseconds that saveOauthTokens
     * writes, or 0 if nothing was stored. In shared-ID mode it is whatever getRemainingTime
     * returns.
     */
    private fun getTokenFetchTime(): Long {
        return if (sharedIdContentProvider.isEnabled()) {
            sharedIdContentProvider.getRemainingTime()
        } else {
            appInstance.getSharedPreferences("LoginData",
                    Context.MODE_PRIVATE).getLong("oauthTokenFetchTime", 0)
        }
    }

    private fun getRefreshToken(): String {
        val sharedPrefs = appInstance.getSharedPreferences(
                "LoginData", Context.MODE_PRIVATE)
        // This is read before the branch, so the provider is queried even in preferences mode, but
        // its value is used only when the provider is enabled.
        val refreshToken = sharedIdContentProvider.getAuthentication()?.refreshToken
        return if (sharedIdContentProvider.isEnabled()) {
            refreshToken ?: ""
        } else {
            sharedPrefs.getString("oauthRefreshToken", "") ?: ""
        }
    }

    /**
     * In shared-ID mode the answer is needsRefresh, not whether a token exists. In preferences
     * mode it is true for any non-empty stored refresh token. getAuthenticator uses this to choose
     * OauthAuthenticator.
     */
    private fun hasRefreshToken(): Boolean {
        return if (sharedIdContentProvider.isEnabled()) {
            sharedIdContentProvider.needsRefresh()
        } else {
            !appInstance.getSharedPreferences(
                    "LoginData",
                    Context.MODE_PRIVATE).getString("oauthRefreshToken", "").isNullOrEmpty()
        }
    }

    /**
     * True while the stored moment is later than now. Example: tokens saved at 1,000,000 ms with a
     * 3600 s lifetime store 4,570,000, so this is true at 2,000,000 and false after 4,570,000. A
     * stored 0 always gives false, and refreshAccessToken treats true as a reason to return the
     * current header.
     */
    private fun isAccessTokenExpired(): Boolean {
        return getTokenFetchTime() > localCalendar.getCalendar().timeInMillis
    }

    /**
     * Both conditions must hold. Every OAuth path in the class checks this and falls back to
     * basic-auth behaviour when it is false.
     */
    private fun isOauthEnabled(): Boolean {
        return appSettings.serverEndpoint.httpAuthMethod == Endpoint.HttpAuthMethod.OAUTH &&
                firebaseConfig.getBoolean("bUseOpenIdConnect")
    }

    /**
     * Runs only when the config supports marketing push. prepare must emit before the enable or
     * disable call, because that call is chained with flatMap.
     */
    private fun setupMarketingPush() {
        if (DefaultAppConfig.getInstance().supportsMarketingPush()) {
            // Make sure marketing push preference matches the setting
            val authSettings = DefaultAppConfig.getInstance().marketingPushNotificationsManager
            val pushEnabled =
                    PushNotificationPreferences().isMarketingEnabled
            authSettings.prepare()
                    .flatMap { selectPushObservable(authSettings, pushEnabled) }
                    .subscribe()
                    .addTo(disposables)
        }
    }

    /**
     * Runs only in OAuth mode, right after a successful credential login.
     */
    private fun clearNetworkCaches() {
        // Reset the cached API clients when OAuth is in use
        if (isOauthEnabled()) {
            CapiServiceFactory.resetClients()
            PapiServiceFactory.resetClients()
        }
    }

    /**
     * Also true whenever OAuth mode is off, because the header is then always empty.
     */
    val isAccessTokenEmpty: Boolean
        get() = getAuthorizationHeader().isEmpty()

    /**
     * Trades the given token for a UserAuthentication through TokenAuthenticator. On success the
     * tokens are saved on the io scheduler. Failures are only logged to Crashlytics, and no result
     * reaches the caller.
     */
    internal fun exchangeAuthorizationCode(token: String) {
        val authenticator = TokenAuthenticator(appSettings = appSettings)
        authenticator.exchangeToken(token)
                .subscribeWith(RxRequests.single<UserAuthentication> {
                    setOnSuccess { authentication ->
                        updateOauthTokenCompletable(authentication)
                                .subscribeOn(Schedulers.io())
                                .subscribe()
                                .addTo(disposables)
                    }
                    setOnNetworkFailure {
                        CrashlyticsTracker.logException(
                                buildExchangeException(ApiError.networkFailure()))
                    }
                    setOnOtherError {
                        CrashlyticsTracker.logException(buildExchangeException(it))
                    }
                })
                .addTo(disposables)
    }

    /**
     * This blocks on execute(), so it must run off the Android main thread. It returns "" when an
     * unsubscribe is pending, OAuth is off, no refresh token exists, or the refresh fails. It
     * returns the stored "Bearer ..." header while the stored moment is still ahead. After a
     * successful refresh it returns the raw access token without the Bearer prefix.
     */
    fun refreshAccessToken(): String {
        // No refresh is made while the notification unsubscribe after logout is still running.
        if (stateUtils.isInitNotificationUnsubscribe) {
            AppLog.debug("EcgAuthManager", "Not refreshing token as notification unsubscribe after logout is not complete")
        } else {
            val refreshToken = getRefreshToken()
            if (!isOauthEnabled() || refreshToken.isEmpty()) {
                AppLog.debug("EcgAuthManager", "Not refreshing token as oauth is not enabled/refresh token is empty")
            } else {
                // True here means the stored expiry moment has not passed yet, so the existing
                // header is returned without a network call.
                if (isAccessTokenExpired()) {
                    AppLog.debug("EcgAuthManager", "Not refreshing token as access token has not expired")
                    return getAuthorizationHeader()
                } else {
                    AppLog.debug("EcgAuthManager", "Making refresh token call for oauth")
                    val authenticator = TokenAuthenticator(appSettings = appSettings)
                    val response = authenticator.getOauthCall(refreshToken).execute()
                    if (response.isSuccessful) {
                        val authentication = response.body()
                        // In shared-ID mode stateUtils is left alone, and the tokens go only
                        // through saveOauthTokens.
                        if (!sharedIdContentProvider.isEnabled()) {
                            stateUtils.setOauthAuthentication(authentication)
                        }
                        // This becomes the base that saveOauthTokens adds the token lifetime to.
                        val currentTime = localCalendar.getCalendar().timeInMillis
                        saveOauthTokens(authentication, currentTime)
                        // If the body is null, saveOauthTokens returns early and the caller gets
                        // "".
                        return authentication?.accessToken ?: ""
                    } else {
                        // A non-2xx response is only logged, and control falls through to return
                        // "".
                        val exception = EcgOauthTokenRefreshException("Token refresh failed, code: ${response.code()}, message: ${response.message()}", IllegalStateException())
                        CrashlyticsTracker.logException(exception)
                    }
                }
            }
        }
        return ""
    }

    /**
     * clear() cancels current subscriptions but leaves the container usable, so later calls can
     * still add to it.
     */
    fun dispose() {
        disposables.clear()
    }

    /**
     * addInterceptor fills this and applyInterceptors copies it. Entries are not deduplicated, so
     * adding one interceptor twice adds it twice to each builder.
     */
    private val interceptors: MutableList<Interceptor> = mutableListOf()

    /**
     * Every type other than CAPI shares the PAPI authenticator.
     */
    private fun getAuthenticatorFor(type: ApiType): CredentialRotatingAuthenticator =
            when (type) {
                ApiType.CAPI -> capiAuthenticator
                ApiType.PAPI -> papiAuthenticator
                else -> papiAuthenticator
            }

    /**
     * Returns the Bearer header when one is stored, otherwise a basic header. The second argument
     * is true whenever the basic branch runs.
     */
    fun getAuthorizationHeaderFor(apiType: ApiType): String {
        val accessHeader = getAuthorizationHeader()
        return accessHeader.ifEmpty { buildBasicAuthHeader(apiType, accessHeader.isEmpty()) }
    }

    /**
     * Uses TokenAuthenticator in OAuth mode and LoginAuthenticator otherwise, with credentials
     * from resolveCredentials. An empty name or password fails at once with a network-failure
     * error, and no request is sent.
     */
    fun authenticateWithCredentials(
            userName: String,
            password: String,
            clientId: String?,
            secureFlag: Boolean,
            callback: ApiCallback<UserAuthentication>
    ) {
        val authenticator: UserAuthenticationApi = if (isOauthEnabled()) {
            TokenAuthenticator(appSettings = appSettings)
        } else {
            LoginAuthenticator(clientId, secureFlag)
        }

        val (oauthName, oauthPassword) = resolveCredentials(userName, password)
        if (oauthName.isNotEmpty() && oauthPassword.isNotEmpty()) {
            authenticator.login(oauthName, oauthPassword)
                    .subscribeWith(buildRxResult<UserAuthentication> {
                        // callback.onSuccess fires only after the tokens are saved on io.
                        // clearNetworkCaches and setupMarketingPush run immediately, so they may
                        // start before that save finishes.
                        setOnSuccess { authentication ->
                            updateOauthTokenCompletable(authentication)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe { callback.onSuccess(authentication) }
                                    .addTo(disposables)
                            clearNetworkCaches()
                            setupMarketingPush()
                        }

                        setOnNetworkFailure { callback.onFail(ApiError.networkFailure()) }
                        setOnOtherError { callback.onFail(it) }
                    }).addTo(disposables)
        } else {
            callback.onFail(ApiError.networkFailure())
        }
    }

    private fun resolveCredentials(userName: String, password: String): Pair<String, String> {
        return if (isOauthEnabled() && !isValidEmail(userName)) {
            val loginSharedPrefs = appInstance.getSharedPreferences(
                    "LoginData", Context.MODE_PRIVATE)
            (loginSharedPrefs.getString("oauthUserName", "") ?: "") to
                    (loginSharedPrefs.getString("oauthUserPwd", "") ?: "")
        } else {
            userName to password
        }
    }

    /**
     * Returns a value only when loggedIn is set, OAuth is on, shared-ID mode is enabled and the
     * access token is non-null. In preferences mode the result is always null.
     */
    fun getCurrentUserAuthentication(): UserAuthentication? {
        return if (loggedIn && isOauthEnabled()) {
            if (sharedIdContentProvider.isEnabled()) {
                sharedIdContentProvider.getAuthentication().takeIf {
                    it?.accessToken != null
                }?.let {
                    return OauthUserAuthenticationMapper().mapFromRaw(it)
                }
            }
            null
        } else
            null
    }

    /**
     * Uses the raw oauthResponse when present. Otherwise it builds a storage model from the
     * individual token fields.
     */
    internal fun toOauthAuthentication(authentication: UserAuthentication): OauthAuthentication {
        return if (authentication.oauthResponse != null) {
            authentication.oauthResponse!!
        } else {
            OauthAuthentication.authenticationForStorage(
                    authentication.accessToken,
                    authentication.refreshToken,
                    sessionState = authentication.sessionState,
                    tokenExpirationTime = authentication.tokenExpirationTime)
        }
    }

    private fun isValidEmail(email: String): Boolean {
        return email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * The header is read on io and checked on the main thread. An exchange starts only when no
     * bearer token is stored yet, and errors are swallowed by the empty handler.
     */
    fun storeEcgToken(xEcgtoken: String) {
        if (!isOauthEnabled()) return
        Single.fromCallable { getAuthorizationHeader() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Exchange the ECG token only when no OAuth token is stored yet
                    if (it.isEmpty()) {
                        exchangeAuthorizationCode(xEcgtoken)
                    }
                }, { })
                .addTo(disposables)
    }

    /**
     * Uses OauthAuthenticator when OAuth is on and hasRefreshToken is true. Otherwise it uses the
     * rotating basic authenticator for the API type.
     */
    fun getAuthenticator(apiType: ApiType): Authenticator {
        return if (isOauthEnabled() && hasRefreshToken()) {
            OauthAuthenticator()
        } else {
            getAuthenticatorFor(apiType)
        }
    }

    fun addInterceptor(interceptorParam: Interceptor) {
        interceptors.add(interceptorParam)
    }

    /**
     * Appends in insertion order after any interceptors the builder already has.
     */
    fun applyInterceptors(builder: OkHttpClient.Builder) {
        interceptors.takeIf { it.size > 0 }?.forEach { builder.interceptors().add(it) }
    }

    /**
     * Saves only in OAuth mode. resolveCredentials reads this pair, and the next saveOauthTokens
     * removes it.
     */
    fun storeCredentials(userName: String, password: String) {
        if (!isOauthEnabled()) return
        appInstance.getSharedPreferences("LoginData", Context.MODE_PRIVATE)
                .edit().putString("oauthUserName", userName)
                .putString("oauthUserPwd", password)
                .apply()
    }

    /**
     * A missing error or status code gives code -1 and an empty message.
     */
    private fun buildExchangeException(apiError: ApiError?): EcgTokenExchangeException {
        val code = apiError?.statusCode ?: -1
        val message = apiError?.message ?: ""
        return EcgTokenExchangeException("Code: $code, Message: $message")
    }

    /**
     * Builds a header when the endpoint is BASIC, or when it is OAUTH and no token is stored;
     * otherwise it returns "". Null username or password fields become empty strings before
     * encoding.
     */
    private fun buildBasicAuthHeader(type: ApiType, noOauthToken: Boolean): String {
        val method = appSettings.serverEndpoint.httpAuthMethod
        return if (method == Endpoint.HttpAuthMethod.BASIC || (method == Endpoint.HttpAuthMethod.OAUTH && noOauthToken)) {
            getAuthenticatorFor(type).currentCredential().run {
                val username = this.username ?: ""
                val password = this.password ?: ""
                AppLog.debug("EcgAuthManager", "basic credentials: " + "username '" + username + "'")
                Credentials.basic(username, password)
            }
                    ?: ""
        } else ""
    }


    /**
     * Does nothing when authentication is null or OAuth is off. A lifetime over 60 s is cut by 30
     * s, and one of 60 s or less becomes 60. Example: 3600 gives 3,570,000 ms and 45 gives 60,000
     * ms, and the stored moment is currentTime plus that value.
     */
    internal fun saveOauthTokens(
            authentication: OauthAuthentication?,
            currentTime: Long = localCalendar.getCalendar().timeInMillis
    ) {
        val oauthAuthentication = authentication?.takeIf { isOauthEnabled() } ?: return
        var expirationTimeInSeconds = oauthAuthentication.expirationTimeInSeconds
        val offsetTimeInSeconds: Long = 30 // treat the token as expiring 30 seconds early
        expirationTimeInSeconds = if (expirationTimeInSeconds > 60) {
            expirationTimeInSeconds - offsetTimeInSeconds
        } else 60
        val expirationTimeInMillis = expirationTimeInSeconds * 1000
        // In shared-ID mode the tokens and expiry moment are passed to isTokenValid instead of
        // being written here. Both modes remove the stored user name and password.
        val appSharedPrefs = appInstance.getSharedPreferences("LoginData", Context.MODE_PRIVATE).edit().apply {
            if (sharedIdContentProvider.isEnabled()) {
                sharedIdContentProvider.isTokenValid(authentication, currentTime + expirationTimeInMillis)
            } else {
                putString("oauthAccessToken", oauthAuthentication.accessToken)
                putString("oauthRefreshToken", oauthAuthentication.refreshToken)
                putLong("oauthTokenFetchTime", currentTime + expirationTimeInMillis)
            }
            // clean login cache
            remove("oauthUserName")
            remove("oauthUserPwd")
        }
        appSharedPrefs.apply()
        // apply() writes to disk asynchronously, but the in-memory preferences change at once, so
        // later reads see the new tokens.
        loggedIn = true
    }

    internal fun selectPushObservable(
            authSettings: AuthSettings,
            pushEnabled: Boolean
    ): Maybe<Boolean> {
        return if (pushEnabled) authSettings.enableMarketingPush() else authSettings.disableMarketingPush()
    }


    /**
     * With fixedTime set, the same Calendar instance is returned on every call, which freezes
     * "now". By default each call gives the current time.
     */
    class CalendarProvider(private val fixedTime: Boolean = false,
                           private val calendar: Calendar = Calendar.getInstance()) {

        fun getCalendar(): Calendar {
            return if (fixedTime) calendar else Calendar.getInstance()
        }
    }

    companion object {

        /**
         * Lazily built with all defaults. Kotlin's lazy is synchronized, so only one instance is
         * created.
         */
        val instance by lazy {
            EcgAuthManager()
        }

        /**
         * The block registers its handlers on a builder that uses ResponseErrorMapper before
         * runOnComplete turns it into an observer.
         */
        private fun <T> buildRxResult(block: SingleBuilder<T>.() -> Unit): SingleResultObserver<T> {
            val singleBuilder: SingleBuilder<T> =
                    SingleBuilder(ResponseErrorMapper())
            return singleBuilder.apply(block).runOnComplete()
        }
    }

    /**
     * fromCallable defers the work, so nothing is saved until the Completable is subscribed.
     */
    private fun updateOauthTokenCompletable(authentication: UserAuthentication): Completable {
        return Completable.fromCallable { saveOauthTokens(toOauthAuthentication(authentication)) }
    }
}
