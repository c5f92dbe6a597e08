/*
 * Builds a location-picker panel from four children: a use-current-location row, a
 * recent-locations title, a no-results message and a RecyclerView of locations. It serves as the
 * RecentLocationsView of a RecentLocationsPresenter that it creates itself. Recent locations and
 * search results are handed to the presenter, while the selection ids, maximum distance and
 * clearing go straight to the adapter. The fields are package-private so the click listener
 * classes in this package can reach the presenter, adapter and list.
 */
package com.ebay.app.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.location.models.Location;
import com.ebay.app.search.adapters.LocationSearchRecyclerViewAdapter;
import com.ebay.app.search.views.recentlocations.RecentLocationsPresenter;
import com.drarotor.android.beta.R;

import java.util.List;

public class LocationSearchSuggestionsView extends LinearLayout implements RecentLocationsPresenter.RecentLocationsView {
    RecyclerView recyclerView;
    RecentLocationsPresenter presenter;
    View recentLocationsTitleView;
    View useCurrentLocationView;
    View noResultsView;
    LocationSearchRecyclerViewAdapter adapter;

    public LocationSearchSuggestionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public LocationSearchSuggestionsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationSearchSuggestionsView(Context context) {
        this(context, null);
    }

    /**
     * Children are inflated with attachToRoot false and then added with addView, which fixes their
     * order in this LinearLayout: the use-current-location row, the title, the no-results view,
     * then the list.
     */
    private void initViews() {
        presenter = new RecentLocationsPresenter(this);
        useCurrentLocationView = LayoutInflater.from(getContext()).inflate(R.layout.location_search_use_current_location,
                this, false);
        useCurrentLocationView.setOnClickListener(new LocationUseCurrentLocationClickListener(this));
        recentLocationsTitleView = LayoutInflater.from(getContext()).inflate(R.layout.location_search_recent_location_title,
                this, false);
        noResultsView = LayoutInflater.from(getContext()).inflate(R.layout.location_search_no_results_view,
                this, false);

        recyclerView = new RecyclerView(getContext());
        addView(useCurrentLocationView);
        addView(recentLocationsTitleView);
        addView(noResultsView);
        addView(recyclerView);

        // The listener holds this view and reads recyclerView, adapter and presenter only when a
        // row is tapped, so creating it before the adapter field is assigned is harmless.
        adapter = new LocationSearchRecyclerViewAdapter(new LocationSuggestionClickListener(this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reports whether the adapter is currently showing recent locations; the row click listener
     * passes this to the presenter along with the chosen location.
     */
    final boolean hasAdapterItems() {
        return adapter.isShowingRecent();
    }

    @Override
    public void setAdapterItemsForRecentLocations(List<Pair<List<Location>, String>> groups) {
        adapter.setRecentLocations(groups);
    }

    @Override
    public void setAdapterItemsForSearchResults(List<Location> locations) {
        adapter.setSuggestions(locations);
    }

    /**
     * Unlike the adapter-facing setters below, this method and setRecentLocations go through the
     * presenter instead of writing to the adapter directly.
     */
    public void updateSearchResults(@NonNull List<Location> suggestions) {
        presenter.showSearchResults(suggestions);
    }

    public void setRecentLocations(@NonNull List<Pair<List<Location>, String>> recentLocationResults) {
        presenter.showRecentLocations(recentLocationResults);
    }

    /**
     * Selection ids and the maximum distance go straight to the adapter without involving the
     * presenter.
     */
    public void setCurrentLocationIds(List<String> selectedLocationIds) {
        adapter.setSelectedLocations(selectedLocationIds);
    }

    public void setCurrentMaxDistance(String maxDistance) {
        adapter.setSelectedLocationKey(maxDistance);
    }

    public void clearSearchResults() {
        adapter.clearLocations();
    }

    @Override
    public void setNoResultsViewVisibility(int visibility) {
        noResultsView.setVisibility(visibility);
    }

    @Override
    public void setRecentLocationsTitleVisibility(int visibility) {
        recentLocationsTitleView.setVisibility(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

}
