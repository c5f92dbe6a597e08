/*
 * Adds headers to each outgoing CAPI request and handles its response inside one OkHttp
 * interceptor pass. intercept first asks the auth manager to refresh its access token, then
 * addRequestHeaders fills a builder while checking the untouched original request, so any header
 * the caller already set is kept. The rebuilt request is logged, sent down the chain, timed for
 * two latency trackers and logged again. The logged response is what handleResponseHeaders reads
 * and what is returned. Response headers can store a machine id and an AB test group that later
 * requests send back, and a 401 logs the user out.
 */
package com.ebay.app.common.networking;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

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
 * Interceptor which adds the headers a CAPI request needs, tracks its latency and processes the response headers.
 */
class CapiHeaderInterceptor implements Interceptor {

    private static final String TAG = AppLog.tagFor(CapiHeaderInterceptor.class);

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
    public CapiHeaderInterceptor() {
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
    CapiHeaderInterceptor(final Endpoint endpoint,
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
     * Runs at the start of every intercept, before headers are built, so the Authorization header
     * is read only after the refresh call has returned.
     */
    private void initSession() {
        loginManager.refreshAccessToken();
    }

    /**
     * Each addHeader call checks originalRequest, not the builder, and builder.header replaces
     * values. A later call in this method with the same name therefore overwrites an earlier one,
     * unless the caller had already set that name.
     */
    private void addRequestHeaders(final Request originalRequest, final Request.Builder builder) {

        addHeader(originalRequest, builder, "User-Agent", deviceInfo.getUserAgent());
        addHeader(originalRequest, builder, "Accept-Language", config.getAcceptLanguage());
        addHeader(originalRequest, builder, "X-ECG-VER", endpoint.getCapiConfig().getApiVersion());
        addHeader(originalRequest, builder, "X-ECG-UDID", deviceInfo.getInstallationId());
        // CAPI responses are requested as XML, which matches the XML converters this package's
        // service factory installs.
        addHeader(originalRequest, builder, "Accept", "application/xml");
        addHeader(originalRequest, builder, "Connection", "keep-alive");
        addHeader(originalRequest, builder, "Proxy-Connection", "keep-alive");
        addHeader(originalRequest, builder, "Pragma", "no-cache");
        addHeader(originalRequest, builder, "X-ECG-AB-TEST-GROUP", AbTestManager.INSTANCE.getAbLabelsSummary());

        // Sent only when the auth manager returns a non-empty value for the CAPI API type.
        String authHeader = loginManager.getAuthorizationHeaderFor(ApiConfig.ApiType.CAPI);
        if (!TextUtils.isEmpty(authHeader)) {
            addHeader(originalRequest, builder, "Authorization", authHeader);
        }

        // getAuthHeaderIfLoggedIn returns a value only for a logged-in user whose access token is
        // empty, so this user header is sent only while no access token is held.
        String authUserHeader = authHeaderProvider.getAuthHeaderIfLoggedIn();
        if (!TextUtils.isEmpty(authUserHeader)) {
            addHeader(originalRequest, builder, "X-ECG-Authorization-User", authUserHeader);
        }

        // Sent only when the feature is on and a value is stored, such as one saved by
        // saveMachineId from an earlier response.
        if (config.isMachineIdEnabled() && !TextUtils.isEmpty(deviceInfo.getMachineId())) {
            addHeader(originalRequest, builder, "X-ECG-Original-MachineId", deviceInfo.getMachineId());
        }

        // Forced AB test values from shared preferences are sent only in debug builds.
        if (deviceInfo.isDebugBuild()) {
            addAbTestHeaders(originalRequest, builder);
        }

        // Runs last, so a configured custom header replaces a same-named header set above. For
        // example, a custom Accept value overrides application/xml unless the caller's request
        // already carried Accept.
        addCustomHeaders(originalRequest, builder);
    }

    /**
     * Both savers return early on a null response, and the machine id is stored only while the
     * feature is enabled.
     */
    private void handleResponseHeaders(Response response) {
        if (config.isMachineIdEnabled()) {
            saveMachineId(response);
        }
        saveAbTestGroup(response);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The start time is taken before the token refresh and header building, so the tracked
        // latency includes that work and not just the round trip.
        long networkStartTime = System.currentTimeMillis();
        final Request.Builder builder = chain.request().newBuilder();

        initSession();
        addRequestHeaders(chain.request(), builder);

        Request request = builder.build();

        requestMonitor.logRequest(request);
        // If proceed throws an IOException, it propagates before any latency tracking, response
        // logging or logout happens.
        final Response originalResponse = chain.proceed(request);
        final long networkEndTime = System.currentTimeMillis();
        // Both trackers get the same duration; for example, start 1000 ms and end 1250 ms give
        // 250.
        analytics.trackLatency(request, originalResponse.code(), networkEndTime - networkStartTime);
        sessionTracker.trackLatency(request, originalResponse.code(), networkEndTime - networkStartTime);

        // From here on, the response returned by the logger replaces the original, so header
        // handling, the 401 check and the caller all use it.
        Response response = requestMonitor.logResponse(originalResponse, networkEndTime - networkStartTime);

        handleResponseHeaders(response);

        // A 401 clears the user session through logout, but the response is still returned to the
        // caller unchanged.
        if ((response != null) && (response.code() == 401)) {
            userAccount.logout();
        }
        return response;
    }

    /**
     * Each configured entry goes through addHeader, so names the caller already set are skipped.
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
     * Reads two keys from the default shared preferences; the empty-string default means a missing
     * key adds no header.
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

        // A header counts as present only when its value is non-empty, so a name the caller set to
        // an empty value is overwritten here.
        String existingValue = originalRequest.header(name);

        if (TextUtils.isEmpty(existingValue)) {
            try {
                // The regex drops every non-ASCII character; for example, "Café/1.0" becomes
                // "Caf/1.0". A null value throws NullPointerException here, which lands in the
                // catch.
                builder.header(name, value.replaceAll("[^\\p{ASCII}]", ""));
            } catch (final Exception e) {
                // a header the builder rejects is logged and skipped
                AppLog.error(TAG, "Could not add header " + name, e);
                CrashlyticsTracker.INSTANCE.logException(e);
            }
        }
    }

    /**
     * A non-empty X-ECG-AB-TEST-GROUP response header becomes the AbTestManager override; when the
     * header is absent, the previous override stays.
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

    /**
     * Stores the X-ECG-Set-MachineId value so addRequestHeaders can send it back as
     * X-ECG-Original-MachineId on later requests.
     */
    private void saveMachineId(Response response) {
        if (response == null) {
            return;
        }
        String machineIdForRequest = response.header("X-ECG-Set-MachineId");
        if (!TextUtils.isEmpty(machineIdForRequest)) {
            deviceInfo.setMachineId(machineIdForRequest);
        }
    }
}
