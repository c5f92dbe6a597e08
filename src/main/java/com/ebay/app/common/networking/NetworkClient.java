/*
 * Builds one shared OkHttpClient on first use and hands it to Retrofit to create the
 * TreebayService. The client is assembled from a static list of registered interceptors, then a
 * TimingInterceptor, then whatever NetworkSetup configures. Adding a new interceptor, removing a
 * registered one, or calling resetClient discards the cached client, so the next getClient
 * rebuilds it with the current list. Writes to the list and the cached client happen under lock,
 * and getClient uses double-checked locking on the volatile field.
 */
package com.ebay.app.common.networking;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.ebay.app.common.networking.client.NetworkSetup;

public class NetworkClient {

    private static final Object lock = new Object();

    /**
     * Volatile so a thread that reads it outside the lock in getClient sees a fully built client,
     * not a partly published one.
     */
    private static volatile OkHttpClient client;

    private static final List<Interceptor> interceptors = new ArrayList<>();

    public static void addInterceptor(Interceptor interceptor) {
        synchronized (lock) {
            // Registering the same interceptor twice (by equals) is a no-op and keeps the current
            // client.
            if (!interceptors.contains(interceptor)) {
                interceptors.add(interceptor);
                client = null;
            }
        }
    }

    public static void removeInterceptor(Interceptor interceptor) {
        synchronized (lock) {
            if (interceptors.contains(interceptor)) {
                interceptors.remove(interceptor);
                client = null;
            }
        }
    }

    public static void resetClient() {
        synchronized (lock) {
            client = null;
        }
    }

    private static OkHttpClient.Builder buildClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Registered interceptors go in first, in registration order, with TimingInterceptor after
        // them.
        builder.interceptors().addAll(interceptors);
        builder.interceptors().add(new TimingInterceptor());

        NetworkSetup.INSTANCE.configure(builder);

        return builder;
    }

    private static OkHttpClient getClient() {
        // A second check inside the lock is needed because another thread may have built the
        // client while this one waited.
        OkHttpClient result = client;
        if (result == null) {
            synchronized (lock) {
                result = client;
                if (result == null) {
                    result = buildClient().build();
                    client = result;
                }
            }
        }
        return result;
    }

    /**
     * Each call builds a new Retrofit and service, but they all share the cached client.
     */
    public TreebayService createService() {
        return new Retrofit.Builder()
                .baseUrl("http://somerandomurl.bogus")
                .addConverterFactory(GsonConverterFactory.create())
                .client(getClient())
                .build()
                .create(TreebayService.class);
    }

}
