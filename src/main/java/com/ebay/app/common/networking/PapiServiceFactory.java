/*
 * Creates Retrofit JSON services for PAPI over one process-wide OkHttp client and base URL, built
 * lazily and cached in static volatile fields. Registering or removing a shared interceptor, or
 * calling resetClients, clears both caches, so the next service creation rebuilds them. Both
 * services use Gson, RxJava 2 call adapters, the shared app executor and the same client.
 */
package com.ebay.app.common.networking;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.common.config.ApiConfig;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.networking.client.NetworkSetup;
import com.ebay.app.userAccount.login.EcgAuthManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class PapiServiceFactory {

    /**
     * Guards sharedInterceptors and every write to the two cached fields.
     */
    private static final Object lock = new Object();

    private static volatile OkHttpClient client;
    private static volatile HttpUrl baseUrl;

    /**
     * Appended after PapiHeaderInterceptor in each newly built client; read and written only under
     * lock.
     */
    private static final List<Interceptor> sharedInterceptors = new ArrayList<>();

    /**
     * An interceptor already in the list is ignored and triggers no reset.
     */
    public static void addInterceptor(final Interceptor interceptor) {
        synchronized (lock) {
            if (!sharedInterceptors.contains(interceptor)) {
                sharedInterceptors.add(interceptor);
                resetClients();
            }
        }
    }

    public static void removeInterceptor(final Interceptor interceptor) {
        synchronized (lock) {
            if (sharedInterceptors.contains(interceptor)) {
                sharedInterceptors.remove(interceptor);
                resetClients();
            }
        }
    }

    /**
     * Also clears the default ApiServiceImpl session; services created before the reset keep using
     * the old client.
     */
    public static void resetClients() {
        synchronized (lock) {
            client = null;
            baseUrl = null;
            ApiServiceImpl.getDefaultInstance().clearSession();
        }
    }

    private static OkHttpClient.Builder newClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        AppConfig.getInstance().getSslPolicy()
                .configureClient(builder);
        // The PAPI authenticator from the auth manager answers authentication challenges for this
        // client.
        builder.authenticator(EcgAuthManager.Companion.getInstance().getAuthenticator(ApiConfig.ApiType.PAPI));
        builder.interceptors().add(new PapiHeaderInterceptor());
        builder.interceptors().addAll(sharedInterceptors);
        NetworkSetup.INSTANCE.configure(builder);
        return builder;
    }

    /**
     * Double-checked locking: the field is re-read inside the lock, so only one thread builds the
     * client and all threads return the same instance.
     */
    private static OkHttpClient getClient() {
        OkHttpClient result = client;
        if (result == null) {
            synchronized (lock) {
                if (client == null) {
                    client = newClientBuilder().build();
                }
                result = client;
            }
        }
        return result;
    }

    /**
     * The base URL cache is static, so every factory instance shares one PapiBaseUrlFactory result
     * until a reset.
     */
    private HttpUrl getBaseUrl() {
        HttpUrl result = baseUrl;
        if (result == null) {
            synchronized (lock) {
                if (baseUrl == null) {
                    baseUrl = new PapiBaseUrlFactory().createBaseUrl();
                }
                result = baseUrl;
            }
        }
        return result;
    }

    public PapiService createPapiService() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(AppExecutors.INSTANCE.getExecutor())
                .client(getClient())
                .build().create(PapiService.class);
    }

    /**
     * Same Retrofit setup as createPapiService, bound to the P2pPaymentsService interface on the
     * same base URL and client.
     */
    public P2pPaymentsService createP2pPaymentsService() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(AppExecutors.INSTANCE.getExecutor())
                .client(getClient())
                .build().create(P2pPaymentsService.class);
    }
}
