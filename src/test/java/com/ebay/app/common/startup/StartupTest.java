/*
 * Starts a backend with port 0 and launches the app's launcher activity through the host helper.
 * Once the screens settle within 30 seconds, it checks that home is the activity showing. The
 * backend is stopped even when the launch or the check fails.
 */
package com.ebay.app.common.startup;

import static org.junit.Assert.assertEquals;

import com.ebay.app.home.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** A first start loads categories, locations, metadata, GDPR and remote config, then routes home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class StartupTest {

    @Test
    public void firstStartRoutesFromSplashToHome() throws Exception {
        BackendServer backend = BackendServer.start(0);
        try {
            assertEquals(HomeActivity.class, StartHost.launch(backend, 30_000).getClass());
        } finally {
            backend.stop();
        }
    }
}
