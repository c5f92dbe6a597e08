/*
 * Keeps one process-wide loader that fetches the Google advertising id and limit-ad-tracking flag
 * on a background thread, and reads the WebView user agent on the main thread. start resets the
 * retry counter, stores network availability in ready, then launches both loads. Callers read
 * results later through the getters, which return null or false until loading finishes.
 */
package com.ebay.app.sponsoredAd.googleAd.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.logging.AppLog;

import com.ebay.app.common.networking.NetworkUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Singleton that loads the Google advertising Id
 *
 */
public class AdvertisingIdLoader {

    private static final String tag = AppLog.tagFor(AdvertisingIdLoader.class);

    private String advertisingId;  //This will not be available right away at startup so you should grab it when the app is resumed
    private String userAgent;
    private boolean limitAdTracking;
    private static AdvertisingIdLoader instance;
    private final static Object lock = new Object();

    private boolean ready;

    /**
     * Static, so it is shared across calls and reset only by start; it caps network rechecks for
     * the user agent load at ten.
     */
    private static int retryCount = 0;

    private AdvertisingIdLoader() {
    }

    public static AdvertisingIdLoader getInstance() {
        // Guarded by lock so concurrent first calls create only one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new AdvertisingIdLoader();
            }
        }
        return instance;
    }

    private void loadUserAgent(final Context context) {
        // Skipped once a user agent has been read, so repeated start calls do not reload it.
        if (userAgent == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            // Runs one second later on the main thread. If ready, it builds a WebView to read the
            // user agent; otherwise it rechecks the network and reschedules, at most ten times,
            // then stops. A WebView failure clears ready, so the next attempt rechecks the network
            // and counts as a retry.
            handler.postDelayed(() -> {
                if (isReady()) {
                    try {
                        userAgent = new WebView(context).getSettings().getUserAgentString();
                        ready = true;
                    } catch (Exception e) {
                        ready = false;
                        loadUserAgent(context);
                    }
                } else if (retryCount < 10) {
                    retryCount++;
                    checkNetwork();
                    loadUserAgent(context);
                }
            }, 1000L);
        }
    }

    public boolean isLimitAdTrackingEnabled() {
        return limitAdTracking;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public boolean isReady() {
        return ready;
    }

    /*
       Loads the advertising id on a background thread
     */
    private void fetchAdvertisingId(Context context) {
        Thread thread = new Thread(() -> {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                AppLog.debug(tag, "Google Advertising id loaded, success:" + (adInfo != null));
                if (adInfo != null) {
                    advertisingId = adInfo.getId();
                    limitAdTracking = adInfo.isLimitAdTrackingEnabled();
                }
            } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
                AppLog.debug(tag, "Google Advertising id failed to load" + e.getMessage());
                e.printStackTrace();
            }
        });
        thread.start();
    }

    public void start(Context context) {
        retryCount = 0;
        checkNetwork();
        fetchAdvertisingId(context);
        loadUserAgent(context);
    }

    private void checkNetwork() {
        this.ready = NetworkUtil.isNetworkAvailable();
    }
}
