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

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J15: with map search turned on in the settings, the results' map item opens the map screen on the same search; its list item returns. */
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
        waitFor(() -> ShadowMapEngine.last != null && ShadowMapEngine.last.camera().zoom > 2);
        // The list item goes back to the results of the same search.
        shadowOf(activity).clickMenuItem(R.id.list_view);
        assertTrue(activity.isFinishing());
    }
}
