/*
 * Puts the run in a bucket, waits for the trees and opens home, whose location button starts the
 * location search for a result. The test types a place, picks its suggestion, taps the distance
 * bar's middle and saves. It then delivers the result to home by hand and checks the stored
 * location and distance. Reopening must prefill the bar with the place and mark its suggestion as
 * selected; `started` ties the request to the delivered result.
 */
package com.ebay.app.search.activities;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotor.android.beta.R;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.startup.ShadowMapEngine;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.search.SearchHost;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** In bucket B the home screen's location button opens the full-screen location search; a typed place's suggestion and the distance dragged on its bar, saved, become the search location and distance. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {ShadowPlayServices.class, ShadowMapEngine.class})
public class LocationSearchTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void typedPlaceBecomesTheSearchLocation() throws Exception {
        // The bucket is set before any activity opens, so home already reads it when it starts.
        StartHost.bucket("sLocationSearchTest", "b_on");
        SearchHost.awaitTrees();
        HomeActivity home = (HomeActivity) StartHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class), true);
        home.findViewById(R.id.home_location_container).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        LocationSearchActivity screen = (LocationSearchActivity) StartHost.open(started.intent, true);
        // Typing waits until ShadowMapEngine.last is set, so the screen's map exists before
        // suggestions are used.
        waitFor(() -> ShadowMapEngine.last != null);

        // typePlace waits for the first suggestion to read "[Camden]" before tapping it.
        SearchHost.typePlace(screen, "camd", "Camden");
        assertEquals("Camden", ((EditText) screen.findViewById(R.id.quick_filter_edit_text)).getText().toString());
        // The distance bar, dragged to its middle, reads 25 km.
        View distance = screen.findViewById(R.id.location_search_seek_bar);
        long t = SystemClock.uptimeMillis();
        // A down and an up event at half the bar's width with the same timestamp make a tap at the
        // bar's midpoint, with no drag in between.
        distance.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, distance.getWidth() / 2f, 1, 0));
        distance.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, distance.getWidth() / 2f, 1, 0));
        assertEquals("25 km", ((TextView) screen.findViewById(R.id.distance_display)).getText().toString());

        StartHost.shown(screen, "Save").performClick();
        assertTrue(screen.isFinishing());
        // Robolectric does not return the result by itself, so the screen's result code and intent
        // are handed to home as its activity result.
        shadowOf(home).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The cache must now hold exactly one search location id after the result is received.
        assertEquals(Collections.singletonList("111"), LocationCache.getInstance().getSearchLocationIds());
        // The distance is stored as the string "25", matching the "25 km" shown.
        assertEquals("25", new StateUtils().getSearchDistance());
        // The location button opens the search again on the chosen place.
        home.findViewById(R.id.home_location_container).performClick();
        LocationSearchActivity again = (LocationSearchActivity) StartHost.open(shadowOf(home).getNextStartedActivity(), true);
        EditText bar = again.findViewById(R.id.quick_filter_edit_text);
        // The bar fills with the chosen place only after opening, hence the wait.
        waitFor(() -> "Camden".contentEquals(bar.getText()));
        // Typed again, the chosen place's suggestion carries the selected mark.
        bar.performClick();
        bar.setText("camd");
        // The suggestions RecyclerView is child 3 of the suggestions view, the same index
        // typePlace uses.
        RecyclerView list = (RecyclerView) ((ViewGroup) again.findViewById(R.id.location_search_suggestions_view)).getChildAt(3);
        waitFor(() -> SearchHost.texts(list).startsWith("[Camden]"));
        // A visible selected_item view on the first row marks it as the place already chosen.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.selected_item).getVisibility());
    }
}
