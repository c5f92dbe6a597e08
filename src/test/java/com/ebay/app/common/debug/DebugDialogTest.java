/*
 * Builds the splash activity without the backend and clicks its root view three times. After
 * running the main looper's queued work, it expects a fragment tagged "DebugDialog" in the
 * activity's fragment manager.
 */
package com.ebay.app.common.debug;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Three taps on the splash screen open the debug dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class DebugDialogTest {

    @Test
    public void threeTapsOnSplashOpenDebugDialog() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            splash.getRootView().performClick();
        }
        // Showing a dialog fragment commits its transaction later, so the looper must idle before
        // the lookup can find it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(splash.getSupportFragmentManager().findFragmentByTag("DebugDialog"));
    }
}
