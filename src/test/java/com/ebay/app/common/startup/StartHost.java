package com.ebay.app.common.startup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import com.ebay.app.abTesting.AbTestManager;
import com.ebay.app.common.networking.CapiServiceFactory;
import com.ebay.app.common.networking.NetworkClient;
import com.ebay.app.common.networking.PapiServiceFactory;
import com.ebay.app.common.networking.api.ApiEnvironment;
import com.ebay.app.common.utils.AppSettingsImpl;

/**
 * The host's part of a run: points the app at the backend stand-in and plays the system's part of
 * opening the activities the app starts.
 */
public final class StartHost {

    private StartHost() {
    }

    /** The backend stand-in for one test, with the app pointed at it. */
    public static final class Backend extends ExternalResource {
        public BackendServer server;

        @Override
        protected void before() {
            server = BackendServer.start(0);
            StartHost.pointAt(server);
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** Chooses a server for the backend stand-in the way the debug settings choose one. */
    public static void pointAt(BackendServer backend) {
        // A device always has an ANDROID_ID (push registration sends it); Robolectric's has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e0c0ffee0d1ce");
        ApiEnvironment.addServer("Local", "127.0.0.1", backend.port());
        AppSettingsImpl.getInstance().setServerKey("Local");
        AppSettingsImpl.getInstance().initEndpoint();
        // As the debug dialog does after a server change: clients built for the old server go. The
        // Application's own start-up work may still be building clients for the server it began
        // with; clear them again once that work has had time to finish.
        for (int i = 0; i < 2; i++) {
            CapiServiceFactory.resetClients();
            PapiServiceFactory.resetClients();
            NetworkClient.resetClient();
            LockSupport.parkNanos(i == 0 ? 500_000_000L : 0L);
        }
    }

    /** The view on the activity's screen that shows the words, or null. */
    public static View shown(Activity activity, String words) {
        return shown(activity.getWindow().getDecorView(), words);
    }

    /** The view under the root, shown, whose text is the words (in any case), or null. */
    public static View shown(View root, String words) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && ((TextView) view).getText().toString().equalsIgnoreCase(words)) {
                return view;
            }
        }
        return null;
    }

    /** Puts the user in the bucket of an A/B test, as the debug dialog's override does, and reloads the tests. */
    public static void bucket(String key, String value) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSettingsImpl.AB_OVERRIDES_KEY, Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
        AbTestManager.INSTANCE.reload();
    }

    /** Points the app at the backend stand-in, launches the launcher activity and follows it. */
    public static Activity launch(BackendServer backend, long timeoutMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        pointAt(backend);
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), timeoutMillis);
    }

    /**
     * Opens the intent's activity, then each activity the app starts, until no new one has been
     * started for a while (or the time runs out); returns the last one opened.
     */
    public static Activity follow(Intent intent, long timeoutMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity current = open(intent, true);
        long end = System.currentTimeMillis() + timeoutMillis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = open(next, true);
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 3000 && !current.isFinishing()) {
                break;
            } else {
                Thread.sleep(50);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    public static Activity open(Intent intent) throws ClassNotFoundException {
        return open(intent, false);
    }

    /** Opens the intent's activity; with {@code focused} its window then gets the focus, as the system gives it. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent, boolean focused) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return (focused ? controller.windowFocusChanged(true) : controller).get();
    }
}
