package com.ebay.app.search.map.activities;

import static com.ebay.app.search.SearchHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.drarotor.android.beta.R;
import com.ebay.app.common.startup.ShadowMapEngine;
import com.ebay.app.common.startup.ShadowPlayServices;
import com.ebay.app.common.startup.StartHost;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.SearchHost;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.refine.MapRefineFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** With map search turned on in the settings, the results' map item opens the map screen on the same search, showing its ads as markers; dragging the map searches there; its list item returns with that search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = {ShadowPlayServices.class, ShadowMapEngine.class, ShadowMapEngine.OfMapView.class})
public class MapSearchTest {

    @Rule
    public final StartHost.Backend backend = new StartHost.Backend();

    @Test
    public void mapItemOpensTheMapOfTheSearch() throws Exception {
        SearchHost.awaitTrees();
        new StateUtils().setUseMapSearch(true);
        SearchAdListActivity results = SearchHost.search("speaker");
        shadowOf(results).clickMenuItem(R.id.map_view);
        Intent map = shadowOf(results).getNextStartedActivity();
        assertEquals(MapSearchActivity.class.getName(), map.getComponent().getClassName());
        MapSearchActivity activity = (MapSearchActivity) StartHost.open(map);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(fragment instanceof MapRefineFragment);
        waitFor(() -> fragment.getChildFragmentManager().findFragmentById(R.id.mapFrame) instanceof SupportMapFragment);
        // The map shows the stand-in's one "speaker" ad, in London, as a marker.
        waitFor(() -> ShadowMapEngine.last != null && !ShadowMapEngine.last.markers().isEmpty());
        LatLng marker = ShadowMapEngine.last.markers().get(0);
        assertEquals(51.51, marker.latitude, 0.1);
        assertEquals(-0.13, marker.longitude, 0.1);
        // Dragging the map to Hackney makes the nearest place the search's location: the stand-in is asked
        // for the markers of the new area and for the search's ads there.
        int asked = requests("GET /papi/mapHistogram?", "keywords=speaker");
        ShadowMapEngine.last.drag(new LatLng(51.55, -0.06));
        waitFor(() -> requests("GET /papi/mapHistogram?", "keywords=speaker") > asked
                && requests("GET /capi/ads?", "q=speaker", "locationId=112") > 0 && !ShadowMapEngine.last.markers().isEmpty());
        // The list item goes back to the results of the same search.
        shadowOf(activity).clickMenuItem(R.id.list_view);
        assertTrue(activity.isFinishing());
    }

    /** The requests that reached the stand-in holding all these parts. */
    private int requests(String... parts) {
        synchronized (backend.server.requests) {
            return (int) backend.server.requests.stream().filter(r -> Arrays.stream(parts).allMatch(r::contains)).count();
        }
    }
}
