/*
 * Builds a Call as a dynamic proxy that records each enqueued callback and answers every other
 * method with null, and a cache whose sanitize returns the value unchanged. Both loads of the key
 * are made before any response, then the single recorded callback is answered by hand, so the test
 * can check that the second load joined the running request.
 */
package com.ebay.app.cache.sync;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Every loadOrFetch of a key gets its value, also when a request for that key is already running. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCacheTest {

    @Test
    @SuppressWarnings("unchecked")
    public void secondLoadOfARunningKeyGetsTheValue() {
        List<Callback<String>> enqueued = new ArrayList<>();
        // Every method of this Call returns null; only enqueue does anything, by keeping its
        // callback for the test to answer.
        Call<String> call = (Call<String>) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("enqueue")) enqueued.add((Callback<String>) args[0]);
                    return null;
                });
        IdentityCache<String> cache = new IdentityCache<String>() {
            @Override
            protected String sanitize(String value) {
                return value;
            }
        };
        List<String> received = new ArrayList<>();

        cache.loadOrFetch("k", () -> call, received::add);
        cache.loadOrFetch("k", () -> call, received::add);
        // The response is delivered by hand, only once the second load is already waiting.
        enqueued.get(0).onResponse(call, Response.success("v"));
        // Runs any delivery that the cache posts to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // One enqueued request for two loads of the same key, and both consumers get "v" in the
        // order they asked.
        assertEquals(1, enqueued.size());
        assertEquals(List.of("v", "v"), received);
    }
}
