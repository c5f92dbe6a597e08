package com.ebay.app.common.startup;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.ebay.app.home.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** J1: a first start loads categories, locations, metadata, GDPR and remote config, then routes home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class StartupTest {

    @Test
    public void firstStartRoutesFromSplashToHome() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            StartHost.pointAt(backend);
            Activity shown = StartHost.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 30_000);
            assertEquals(HomeActivity.class, shown.getClass());
        } finally {
            backend.stop();
        }
    }
}
