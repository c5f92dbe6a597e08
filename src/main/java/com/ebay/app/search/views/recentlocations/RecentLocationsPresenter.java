/*
 * Drives a location panel through the RecentLocationsView interface, switching it between saved
 * recent locations and location search results. Choosing a recent entry hides the panel and posts
 * LocationListResult on the default EventBus. hide() posts RefineDoneEvent instead. The view only
 * receives View visibility constants and lists for its adapter.
 */
package com.ebay.app.search.views.recentlocations;

import android.view.View;

import androidx.core.util.Pair;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.n.events.LocationListResult;
import com.ebay.app.n.events.RefineDoneEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class RecentLocationsPresenter {

    /**
     * Every setter here takes a View visibility constant such as VISIBLE or GONE, apart from the
     * two adapter setters.
     */
    public interface RecentLocationsView {
        void setVisibility(int visibility);

        void setNoResultsViewVisibility(int visibility);

        void setRecentLocationsTitleVisibility(int visibility);

        void setAdapterItemsForRecentLocations(List<Pair<List<Location>, String>> recentLocations);

        void setAdapterItemsForSearchResults(List<Location> searchResults);
    }

    private RecentLocationsView view;

    public RecentLocationsPresenter(RecentLocationsView view) {
        this.view = view;
    }

    /**
     * Pair.first holds the locations and Pair.second the display name, and both are passed into
     * LocationListResult. The analytics event is sent only for picks made from the view-all list.
     */
    public void onRecentLocationSelected(Pair<List<Location>, String> recentLocation, boolean selectedFromViewAll) {
        view.setVisibility(View.GONE);
        List<Location> locations = recentLocation.first;
        String name = recentLocation.second;
        if (selectedFromViewAll) {
            trackRecentSearchSelected();
        }
        EventBus.getDefault().post(new LocationListResult(locations, name));
    }

    public void showRecentLocations(List<Pair<List<Location>, String>> recentLocations) {
        view.setVisibility(View.VISIBLE);
        view.setNoResultsViewVisibility(View.GONE);
        // A null or empty list hides the title. The list itself, even null, is still handed to the
        // adapter.
        if (recentLocations != null && recentLocations.size() != 0) {
            view.setRecentLocationsTitleVisibility(View.VISIBLE);
        } else {
            view.setRecentLocationsTitleVisibility(View.GONE);
        }

        view.setAdapterItemsForRecentLocations(recentLocations);
    }

    public void showSearchResults(List<Location> searchResults) {
        view.setVisibility(View.VISIBLE);
        view.setRecentLocationsTitleVisibility(View.GONE);
        // In search mode the recent-locations title is always hidden. A null or empty result shows
        // the no-results view.
        if (searchResults != null && searchResults.size() != 0) {
            view.setNoResultsViewVisibility(View.GONE);
        } else {
            view.setNoResultsViewVisibility(View.VISIBLE);
        }

        view.setAdapterItemsForSearchResults(searchResults);
    }

    public void hide() {
        view.setVisibility(View.GONE);
        EventBus.getDefault().post(new RefineDoneEvent());
    }

    private void trackRecentSearchSelected() {
        new AnalyticsBuilder()
                .sendEvent("RecentSearchLocationSelected");
    }
}
