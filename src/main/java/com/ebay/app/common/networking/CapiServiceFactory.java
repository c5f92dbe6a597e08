/*
 * Builds Retrofit CapiService instances on process-wide OkHttp clients and a base URL that are
 * created lazily and cached in static volatile fields. Reads use double-checked locking on one
 * lock object. Adding or removing a shared interceptor, or calling resetClients, drops all cached
 * values, so the next service creation rebuilds them with the current interceptors and settings.
 * There is a default client and one with one-minute read and write timeouts. Bodies are converted
 * by a composite XML converter built on the lenient SimpleXML factory, with a TikXml factory
 * added.
 */
package com.ebay.app.common.networking;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.common.config.ApiConfig;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.networking.client.NetworkSetup;
import com.ebay.app.common.utils.XmlStringConverter;
import com.ebay.app.userAccount.login.EcgAuthManager;
import com.tickaroo.tikxml.TikXml;
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class CapiServiceFactory {

    /**
     * Guards sharedInterceptors and every write to the three cached fields.
     */
    private static final Object lock = new Object();

    private static volatile OkHttpClient client;
    private static volatile OkHttpClient longTimeoutClient;
    private static volatile HttpUrl baseUrl;

    /**
     * Interceptors registered by other code, appended after CapiHeaderInterceptor in every client
     * built afterwards; accessed only under lock.
     */
    private static final List<Interceptor> sharedInterceptors = new ArrayList<>();

    /**
     * Duplicates are ignored. A new interceptor resets the clients, so services created earlier
     * keep their old client and only new ones pick it up.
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
     * Clears all three caches and the default ApiServiceImpl session under the lock; each getter
     * rebuilds its value on next use.
     */
    public static void resetClients() {
        synchronized (lock) {
            client = null;
            longTimeoutClient = null;
            baseUrl = null;
            ApiServiceImpl.getDefaultInstance().clearSession();
        }
    }

    private static OkHttpClient.Builder newClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        AppConfig.getInstance().getSslPolicy()
                .configureClient(builder);
        builder.authenticator(EcgAuthManager.Companion.getInstance().getAuthenticator(ApiConfig.ApiType.CAPI));
        // Added first, so it sees the request before any shared interceptor does and sees the
        // response after them.
        builder.interceptors().add(new CapiHeaderInterceptor());
        builder.interceptors().addAll(sharedInterceptors);
        NetworkSetup.INSTANCE.configure(builder);
        return builder;
    }

    /**
     * The volatile read skips locking once a client exists, and the second read inside the lock
     * keeps two threads from both building one.
     */
    private static OkHttpClient getClient() {
        OkHttpClient result = client;
        if (result == null) {
            synchronized (lock) {
                result = client;
                if (result == null) {
                    result = newClientBuilder().build();
                    client = result;
                }
            }
        }
        return result;
    }

    private static OkHttpClient getLongTimeoutClient() {
        OkHttpClient result = longTimeoutClient;
        if (result == null) {
            synchronized (lock) {
                result = longTimeoutClient;
                if (result == null) {
                    OkHttpClient.Builder builder = newClientBuilder();
                    // Same setup as the default client, plus one-minute write and read timeouts.
                    builder.writeTimeout(1, TimeUnit.MINUTES)
                            .readTimeout(1, TimeUnit.MINUTES);
                    result = builder.build();
                    longTimeoutClient = result;
                }
            }
        }
        return result;
    }

    /**
     * An instance method, but the cached URL is static and shared by every factory instance until
     * reset.
     */
    private HttpUrl getBaseUrl() {
        HttpUrl result = baseUrl;
        if (result == null) {
            synchronized (lock) {
                result = baseUrl;
                if (result == null) {
                    result = new ApiBaseUrlFactory().createBaseUrl();
                    baseUrl = result;
                }
            }
        }
        return result;
    }

    private Converter.Factory createConverterFactory() {
        // The lenient SimpleXML factory is the base and the TikXml factory is added to it;
        // CustomConverterFactory decides which one handles a type.
        CustomConverterFactory factory = new CustomConverterFactory(new LenientXmlConverterFactory());
        factory.addFactory(createTikXmlConverterFactory());

        return factory;
    }

    private XmlConverterFactory createTikXmlConverterFactory() {
        // Unread XML elements do not raise an error, and String values go through
        // XmlStringConverter.
        TikXml tikXml = new TikXml.Builder()
                .addTypeConverter(String.class, new XmlStringConverter())
                .exceptionOnUnreadXml(false)
                .build();
        return new XmlConverterFactory(TikXmlConverterFactory.create(tikXml));
    }

    /**
     * Results come back as RxJava 2 types through the call adapter, and callbacks run on the
     * shared app executor.
     */
    public CapiService createCapiService() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(getClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(AppExecutors.INSTANCE.getExecutor())
                .addConverterFactory(createConverterFactory())
                .build()
                .create(CapiService.class);
    }

    /**
     * Same as createCapiService except that it uses the long-timeout client.
     */
    public CapiService createCapiServiceWithTimeouts() {
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(getLongTimeoutClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .callbackExecutor(AppExecutors.INSTANCE.getExecutor())
                .addConverterFactory(createConverterFactory())
                .build()
                .create(CapiService.class);
    }
}
