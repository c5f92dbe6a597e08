/*
 * Shows the ads behind one map cluster marker as a list, reusing the search ad list screen with
 * its search fixed. onCreate reads the original search parameters and the marker from the
 * arguments and derives cluster parameters from the category, the marker's area geohash and the
 * keyword, which getInitialFragment then hands to the list fragment. The search field and the
 * clear, voice, map and list menu items are hidden and disabled, new search parameters are
 * ignored, and the save-search reminder is turned off.
 */
package com.ebay.app.search.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ebay.app.search.refine.MapClusterListFragment;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.search.map.models.MapMarker;
import com.ebay.app.search.map.repositories.ClusterAdSearchParameters;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.views.SearchEditText;
import com.drarotor.android.beta.R;

public class ClusterAdListActivity extends SearchAdListActivity {
    private MapMarker mapMarker;
    private ClusterAdSearchParameters clusterAdSearchParameters;
    private SearchParameters originalSearchParameters;

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean showsSearchField() {
        return true;
    }

    @Override
    protected void configureSearchEditText(SearchEditText searchEditText) {
        super.configureSearchEditText(searchEditText);
        searchEditText.setEnabled(false);
        searchEditText.setVisibility(View.GONE);
    }

    @Override
    protected String getActivityTitle() {
        int count = mapMarker.count;
        // The title joins the marker's ad count with the name of the first location id of the
        // original search, so the search must hold at least one location id that the location
        // cache can resolve.
        String locationId = originalSearchParameters.getLocationIds().get(0);
        String titleStringFormat = getString(R.string.LocalAdListActivityTitle);
        String locationName = LocationCache.getInstance().getLocationById(locationId).getName();
        return String.format(titleStringFormat, count, locationName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        originalSearchParameters = args.getParcelable("search-parameters");
        mapMarker = args.getParcelable("map_marker");
        // Both parcelables are read and the cluster parameters built before super.onCreate, so
        // they already exist for anything the base class does during creation; a missing argument
        // bundle or parcelable makes this method throw.
        clusterAdSearchParameters = new ClusterAdSearchParameters(originalSearchParameters.getCategoryId(), mapMarker.areaGeohash, originalSearchParameters.getKeyword());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSearchParametersChanged(SearchParameters searchParams) {
    }

    @Override
    public BaseFragment getInitialFragment() {
        MapClusterListFragment clusterListFragment = new MapClusterListFragment();
        Bundle args = new Bundle();
        // The fragment gets only the cluster parameters, not the original search parameters.
        args.putParcelable("cluster_ad_search_parameters", clusterAdSearchParameters);
        clusterListFragment.setArguments(args);
        return clusterListFragment;
    }

    @Override
    protected boolean shouldShowSaveSearchReminder() {
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean visibility = super.onPrepareOptionsMenu(menu);
        MenuItem clearSearch = menu.findItem(R.id.clear_search);
        MenuItem voiceSearch = menu.findItem(R.id.voice_search);
        MenuItem mapView = menu.findItem(R.id.map_view);
        MenuItem listView = menu.findItem(R.id.list_view);
        // Each item is null-checked because the inflated menu may not hold it, and is both hidden
        // and disabled so it cannot fire.
        if (clearSearch != null) {
            clearSearch.setVisible(false);
            clearSearch.setEnabled(false);
        }
        if (voiceSearch != null) {
            voiceSearch.setVisible(false);
            voiceSearch.setEnabled(false);
        }
        if (mapView != null) {
            mapView.setVisible(false);
            mapView.setEnabled(false);
        }
        if (listView != null) {
            listView.setVisible(false);
            listView.setEnabled(false);
        }
        return visibility;
    }
}
