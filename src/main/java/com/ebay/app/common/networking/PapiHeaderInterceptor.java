/*
 * Adds headers to each outgoing PAPI request and handles its response inside one OkHttp
 * interceptor pass. intercept refreshes the access token, then builds headers while checking the
 * original request, so headers set by the caller are kept. The rebuilt request is logged, sent,
 * timed for two latency trackers and logged again, and the logged response is what the header
 * savers read and what is returned. Saved machine id and AB test group values feed later requests,
 * and a 401 logs the user out.
 */
package com.ebay.app.common.networking;

import android.text.TextUtils;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.logging.AppLog;
import com.ebay.app.abTesting.AbTestManager;
import com.ebay.app.common.analytics.CrashlyticsTracker;
import com.ebay.app.common.analytics.NetworkLatencyTracker;
import com.ebay.app.common.config.ApiConfig;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.suggest.KeywordSuggestionLatencyTracker;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.EcgAuthManager;
import com.ebay.core.networking.api.Endpoint;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor which adds the headers a PAPI request needs, tracks its latency and processes the response headers.
 */
class PapiHeaderInterceptor implements Interceptor {

    private static final String TAG = AppLog.tagFor(PapiHeaderInterceptor.class);

    private final AppSettingsImpl deviceInfo;
    private final AppConfig config;
    private final EcgAuthManager loginManager;
    private final NetworkLogger requestMonitor;
    private final AuthHeaderProvider authHeaderProvider;
    private final UserAccountManager userAccount;
    private final NetworkLatencyTracker analytics;
    private final Endpoint endpoint;
    private final KeywordSuggestionLatencyTracker sessionTracker;

    /**
     * Delegates with the app-wide singletons plus a fresh NetworkLogger and AuthHeaderProvider for
     * this interceptor.
     */
    public PapiHeaderInterceptor() {
        this(AppSettingsImpl.getInstance().getServerEndpoint(),
                AppSettingsImpl.getInstance(),
                AppConfig.getInstance(),
                EcgAuthManager.Companion.getInstance(),
                new NetworkLogger(),
                new AuthHeaderProvider(),
                UserAccountManager.getInstance(),
                NetworkLatencyTracker.getInstance(),
                KeywordSuggestionLatencyTracker.getInstance());
    }

    /**
     * Takes every collaborator explicitly; fields are final and never reassigned after this.
     */
    PapiHeaderInterceptor(final Endpoint endpoint,
                          final AppSettingsImpl deviceInfo,
                          final AppConfig config,
                          final EcgAuthManager loginManager,
                          final NetworkLogger requestMonitor,
                          final AuthHeaderProvider authHeaderProvider,
                          final UserAccountManager userAccount,
                          final NetworkLatencyTracker analytics,
                          final KeywordSuggestionLatencyTracker sessionTracker) {

        this.endpoint = endpoint;
        this.deviceInfo = deviceInfo;
        this.config = config;
        this.loginManager = loginManager;
        this.requestMonitor = requestMonitor;
        this.authHeaderProvider = authHeaderProvider;
        this.userAccount = userAccount;
        this.analytics = analytics;
        this.sessionTracker = sessionTracker;
    }

    /**
     * Runs before headers are built, so the Authorization header is read only after the refresh
     * call has returned.
     */
    private void initSession() {
        loginManager.refreshAccessToken();
    }

    /**
     * addHeader checks originalRequest, not the builder, and builder.header replaces values, so a
     * later same-named call here overwrites an earlier one unless the caller set that name.
     */
    private void addRequestHeaders(final Request originalRequest, final Request.Builder builder) {

        addHeader(originalRequest, builder, "User-Agent", deviceInfo.getUserAgent());
        addHeader(originalRequest, builder, "Accept-Language", config.getAcceptLanguage());
        addHeader(originalRequest, builder, "X-ECG-UDID", deviceInfo.getInstallationId());
        addHeader(originalRequest, builder, "Connection", "keep-alive");
        addHeader(originalRequest, builder, "Proxy-Connection", "keep-alive");
        addHeader(originalRequest, builder, "Pragma", "no-cache");
        // Unlike the CAPI interceptor, no Accept or API version header is set here; the platform
        // and app version are sent instead.
        addHeader(originalRequest, builder, "X-ECG-Platform", "android");
        addHeader(originalRequest, builder, "X-ECG-App-Version", deviceInfo.getAppVersionName());
        addHeader(originalRequest, builder, "X-ECG-AB-TEST-GROUP", AbTestManager.INSTANCE.getAbLabelsSummary());

        // Sent only when the auth manager returns a non-empty value for the PAPI API type.
        String authHeader = loginManager.getAuthorizationHeaderFor(ApiConfig.ApiType.PAPI);
        if (!TextUtils.isEmpty(authHeader)) {
            addHeader(originalRequest, builder, "Authorization", authHeader);
        }

        // Non-null only for a logged-in user whose access token is empty, so this user header is
        // sent only while no access token is held.
        String authUserHeader = authHeaderProvider.getAuthHeaderIfLoggedIn();
        if (!TextUtils.isEmpty(authUserHeader)) {
            addHeader(originalRequest, builder, "X-ECG-Authorization-User", authUserHeader);
        }

        // Sent only when the feature is on and a machine id is stored, such as one saved by
        // saveMachineId.
        if (config.isMachineIdEnabled() && !TextUtils.isEmpty(deviceInfo.getMachineId())) {
            addHeader(originalRequest, builder, "X-ECG-Original-MachineId", deviceInfo.getMachineId());
        }

        // Forced AB test values from shared preferences are sent only in debug builds.
        if (deviceInfo.isDebugBuild()) {
            addAbTestHeaders(originalRequest, builder);
        }

        // Runs last, so a custom header replaces a same-named header set above, for example
        // X-ECG-Platform, unless the caller's request already had it.
        addCustomHeaders(originalRequest, builder);
    }

    /**
     * The machine id is read only while the feature is enabled; both savers ignore a null
     * response.
     */
    private void handleResponseHeaders(Response response) {
        if (config.isMachineIdEnabled()) {
            saveMachineId(response);
        }
        saveAbTestGroup(response);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The start time is taken before the token refresh, so the latency includes header
        // preparation as well as the round trip.
        long networkStartTime = System.currentTimeMillis();
        final Request.Builder builder = chain.request().newBuilder();

        initSession();
        addRequestHeaders(chain.request(), builder);

        Request request = builder.build();

        requestMonitor.logRequest(request);
        // An IOException from proceed propagates with no latency tracking, response logging or
        // logout.
        final Response originalResponse = chain.proceed(request);
        final long networkEndTime = System.currentTimeMillis();
        // Both trackers get the same duration; for example, start 500 ms and end 820 ms give 320.
        analytics.trackLatency(request, originalResponse.code(), networkEndTime - networkStartTime);
        sessionTracker.trackLatency(request, originalResponse.code(), networkEndTime - networkStartTime);

        // The logger's returned response is used from here on, for header handling, the 401 check
        // and the return value.
        Response response = requestMonitor.logResponse(originalResponse, networkEndTime - networkStartTime);

        handleResponseHeaders(response);

        // A 401 logs the user out, and the response is still returned to the caller.
        if ((response != null) && (response.code() == 401)) {
            userAccount.logout();
        }

        return response;
    }

    /**
     * Entries go through addHeader, so non-ASCII characters are stripped and names the caller
     * already set are skipped.
     */
    private void addCustomHeaders(final Request originalRequest, final Request.Builder builder) {
        final Map<String, String> customHeaders = config.getCustomHeaders();

        if (!customHeaders.isEmpty()) {
            for (final Map.Entry<String, String> customHeader : customHeaders.entrySet()) {
                addHeader(originalRequest, builder, customHeader.getKey(), customHeader.getValue());
            }
        }
    }

    /**
     * A key missing from the default shared preferences falls back to an empty string, which adds
     * no header.
     */
    private void addAbTestHeaders(final Request originalRequest, final Request.Builder builder) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance());

        final String forcedOptions = preferences.getString("abTestForcedOptions", "");
        if (!TextUtils.isEmpty(forcedOptions)) {
            addHeader(originalRequest, builder, "X-ECG-ABT-ForcedOptions", forcedOptions);
        }
        final String groupId = preferences.getString("abTestGroup", "");
        if (!TextUtils.isEmpty(groupId)) {
            addHeader(originalRequest, builder, "X-ECG-ABT-Group", groupId);
        }
    }

    /**
     * One convenience method to add headers to a request. This method makes sure that headers aren't added twice and that headers don't contain NON
     * US-ASCII characters
     *
     * @param name  header name as a string
     * @param value header value as a string
     */
    private void addHeader(final Request originalRequest, final Request.Builder builder, String name, String value) {

        // An empty existing value counts as absent, so such a header is overwritten.
        String existingValue = originalRequest.header(name);

        if (TextUtils.isEmpty(existingValue)) {
            try {
                // For example, "Café/1.0" becomes "Caf/1.0"; a null value throws
                // NullPointerException here, which the catch handles.
                builder.header(name, value.replaceAll("[^\\p{ASCII}]", ""));
            } catch (final Exception e) {
                // a header the builder rejects is logged and skipped
                AppLog.error(TAG, "Could not add header " + name, e);
                CrashlyticsTracker.INSTANCE.logException(e);
            }
        }
    }

    /**
     * Protected, unlike the AB test saver, so a subclass can override it; the saved id is sent
     * back as X-ECG-Original-MachineId.
     */
    protected void saveMachineId(Response response) {
        if (response == null) {
            return;
        }
        String machineIdForRequest = response.header("X-ECG-Set-MachineId");
        if (!TextUtils.isEmpty(machineIdForRequest)) {
            deviceInfo.setMachineId(machineIdForRequest);
        }
    }

    /**
     * A non-empty header value becomes the AbTestManager override; when the header is absent, the
     * earlier override is kept.
     */
    private void saveAbTestGroup(Response response) {
        if (response == null) {
            return;
        }
        String abTestGroup = response.header("X-ECG-AB-TEST-GROUP");
        if (!TextUtils.isEmpty(abTestGroup)) {
            AbTestManager.INSTANCE.setPtgOverride(abTestGroup);
        }
    }
}
