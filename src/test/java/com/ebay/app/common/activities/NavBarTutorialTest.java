/*
 * Puts the user in the nav-bar group through a remote config default, records first use of the app
 * and clears the tutorial-shown flag, then launches the app against the backend. The test expects
 * the tutorial as the first activity, with the flag now set, a next button that reads "Skip" on
 * the first page and "Got it" on the last, and a click on it that starts home and finishes the
 * tutorial.
 */
package com.ebay.app.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.common.utils.AppSettingsImpl;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.home.activities.HomeActivity;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A returning user in the nav-bar test group, with the tutorial not yet seen, starts on the nav-bar tutorial, pages through it and leaves it for home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlayServices.class)
public class NavBarTutorialTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void tutorialPagesThroughToHome() throws Exception {
        // With no fetched values, remote config returns this default for the key, so the user
        // falls in the B_ON group.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("sNavBarTest", "B_ON"));
        AppSettingsImpl.getInstance().setFirstTimeAppUsed(new Date());
        new StateUtils().setNavBarTutorialShown(false); // as the debug dialog's "reset nav-bar tutorial" does

        Activity tutorial = StartHost.launch(backend.server, 30_000);
        assertEquals(NavBarTutorialActivity.class, tutorial.getClass());
        // The flag is set by showing the tutorial, so a later launch would skip it.
        assertTrue(new StateUtils().isNavBarTutorialShown());
        TextView next = tutorial.findViewById(R.id.navBarTutorialNextPageView);
        assertEquals("Skip", next.getText().toString());
        ViewPager pager = tutorial.findViewById(R.id.tutorialViewPager);
        // The last page has index count minus one: with three pages, page 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Runs the work posted by the page change, which updates the button text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Got it", next.getText().toString());

        next.performClick();
        // The started intent names HomeActivity as its component, and the tutorial finishes itself
        // on the same click.
        assertEquals(HomeActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }
}
