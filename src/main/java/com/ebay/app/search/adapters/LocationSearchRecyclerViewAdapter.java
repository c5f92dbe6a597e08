/*
 * Feeds a RecyclerView of location rows in one of two modes. In recent mode each row is a chain of
 * Location objects paired with a distance string. In suggestion mode each row holds a single
 * Location. setRecentLocations and setSuggestions replace all rows and set showingRecent, which
 * picks the holder type and the binding path for every row at once. Selection is decided at bind
 * time by comparing a row's location ids with the list from setSelectedLocations, and for recent
 * rows also with the key from setSelectedLocationKey. Every inflated row shares the one click
 * listener given to the constructor.
 */
package com.ebay.app.search.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.AppLog;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.search.views.LocationClickListener;
import com.ebay.app.search.views.marker.SuggestionIdCollector;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocationSearchRecyclerViewAdapter extends RecyclerView.Adapter<LocationSearchRecyclerViewAdapter.LocationViewHolder> {

    private final static String logTag = AppLog.tagFor(LocationSearchRecyclerViewAdapter.class);

    /**
     * Ids of the chosen locations, in order. A row is marked selected only when its own ids form
     * an equal list, and while this is null no row matches.
     */
    private List<String> selectedLocations;
    /**
     * One entry per row: the location chain to display and its distance text. Suggestion rows
     * carry an empty string here.
     */
    private List<Pair<List<Location>, String>> locationRows;
    /**
     * True after setRecentLocations and false after setSuggestions; clearLocations leaves it
     * unchanged. It sets the view type of every row at once.
     */
    boolean showingRecent;
    /**
     * Positions filled by SuggestionIdCollector when suggestions are set. On a suggestion row,
     * membership turns on the parent subtitle.
     */
    private Set<Integer> selectedPositions;
    private final LocationClickListener itemClickListener;
    /**
     * Distance text of the selected recent row. It is compared with a row's string only while the
     * save-distance setting is on.
     */
    private String selectedLocationKey ;
    public enum DisplayType {
        LOCATION_SUGGESTION, RECENT_LOCATION
    }

    /**
     * Base holder for both row layouts. It is an inner class, so each instance is tied to this
     * adapter instance.
     */
    public abstract class LocationViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private ImageView selectedIcon;

        public LocationViewHolder(View parent) {
            super(parent);
            titleView = (TextView) parent.findViewById(R.id.keyword);
            subtitleView = (TextView) parent.findViewById(R.id.subtitle);
            selectedIcon = (ImageView) parent.findViewById(R.id.selected_item);
        }

        /**
         * The title joins the names of all given locations. The subtitle shows the first
         * location's parent name only when asked for, when there are at least two locations, and
         * when that parent exists. For example, a two-item chain whose first entry has parent P
         * shows P, while a single-item chain never shows a subtitle.
         */
        public void bind(List<Location> locations, boolean includeSubtitle, boolean selected) {
            titleView.setText(FormatUtils.joinLocationNames(locations));
            if (includeSubtitle && locations.size() > 1 && locations.get(0).getParent() != null) {
                subtitleView.setText(locations.get(0).getParent().getName());
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            if (selected) {
                selectedIcon.setVisibility(View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.GONE);
            }
        }

        public abstract void hideDistance();

        public abstract void showDistance(double distanceVal);
    }

    /**
     * Holder for suggestion rows, which hold no distance view, so both distance calls do nothing.
     */
    public class CompletionViewHolder extends LocationViewHolder {
        public CompletionViewHolder(View parent) {
            super(parent);
        }

        @Override
        public void hideDistance() {

        }

        @Override
        public void showDistance(double distanceVal) {

        }
    }

    /**
     * Holder for recent rows, which add a distance label.
     */
    public class RecentLocationViewHolder extends LocationViewHolder {
        private TextView distanceView;

        public RecentLocationViewHolder(View parent) {
            super(parent);
            distanceView = (TextView) parent.findViewById(R.id.distance);
        }

        @Override
        public void hideDistance() {
            distanceView.setVisibility(View.GONE);
        }

        @Override
        public void showDistance(double distanceVal) {
           // The label changes only while the save-distance setting is on. The value is cast to
           // int, so 12.7 shows as 12 followed by the kilometer unit string.
           if(AppConfig.getInstance().isSaveDistanceEnabled()){
               distanceView.setVisibility(View.VISIBLE);
               distanceView.setText(distanceView.getResources().getString(R.string.RecentLocationDistance, (int)distanceVal, distanceView.getResources().getString(R.string.kilometer_unit)));
           }
        }
    }

    /**
     * Starts empty and in suggestion mode, since showingRecent defaults to false. The listener is
     * attached to each row view as it is inflated.
     */
    public LocationSearchRecyclerViewAdapter(LocationClickListener itemClickListener) {
        this.locationRows = new ArrayList<>();
        this.selectedPositions = new HashSet<>();
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(LocationViewHolder viewHolder, int position) {
        if (showingRecent) {
            List<Location> location = locationRows.get(position).first;
            String distance = locationRows.get(position).second;
            // When distance is enabled, a recent row is selected only if its location ids match and
            // its string equals selectedLocationKey.
            boolean isSelected = idsOf(location).equals(selectedLocations)
                    && (!AppConfig.getInstance().isSaveDistanceEnabled() || selectedLocationKey.equals(distance));
            viewHolder.bind(location, true, isSelected);

            // The distance is parsed as a double. Both null and text that is not a number, such as
            // the empty string, hide the label instead of failing.
            if (distance != null) {
                try {
                    viewHolder.showDistance(Double.valueOf(distance));
                } catch (NumberFormatException e) {
                    viewHolder.hideDistance();
                }
            } else {
                viewHolder.hideDistance();
            }
        } else {
            List<Location> location = locationRows.get(position).first;
            // Suggestion rows always hide the distance and use membership in selectedPositions to
            // decide whether to show the subtitle.
            boolean isRecentlySelectedLocation = selectedPositions.contains(position);
            boolean isSelected = idsOf(location).equals(selectedLocations);

            viewHolder.hideDistance();
            viewHolder.bind(location, isRecentlySelectedLocation, isSelected);
        }
    }

    /**
     * Builds the ordered id list so it can be compared with selectedLocations through List.equals,
     * which needs the same ids in the same order.
     */
    private static List<String> idsOf(List<Location> locations) {
        List<String> ids = new ArrayList<>();
        for (Location location : locations) {
            ids.add(location.getId());
        }
        return ids;
    }

    /**
     * Empties the rows and the suggestion positions but keeps the current mode.
     */
    public void clearLocations() {
        locationRows.clear();
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows with the given pairs and switches to recent mode before the refresh, so
     * the new holders are created with the recent type.
     */
    public void setRecentLocations(List<Pair<List<Location>, String>> locations) {
        locationRows.clear();
        showingRecent = true;

        locationRows.addAll(locations);
        notifyDataSetChanged();
    }

    /**
     * Wraps each suggestion in a single-element row with an empty distance, then recomputes
     * selectedPositions from the same list so its positions line up with the rows.
     */
    public void setSuggestions(List<Location> locations) {
        locationRows.clear();
        showingRecent = false;

        for(Location location : locations){
            locationRows.add(new Pair<>(Arrays.asList(location), ""));
        }
        selectedPositions = new SuggestionIdCollector<Location>().collect(locations);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return locationRows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share the current mode's type, stored as the DisplayType ordinal that
        // onCreateViewHolder maps back through values().
        return showingRecent ? DisplayType.RECENT_LOCATION.ordinal() : DisplayType.LOCATION_SUGGESTION.ordinal();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than RECENT_LOCATION gets a completion row.
        switch (DisplayType.values()[viewType]) {
            case RECENT_LOCATION:
                View recentLocationRow = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.location_search_recent_row, viewGroup, false);
                recentLocationRow.setOnClickListener(itemClickListener);
                LocationViewHolder recentLocationHolder = new RecentLocationViewHolder(recentLocationRow);

                return recentLocationHolder;
            default:
                View locationRow = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.location_search_completion_row, viewGroup, false);
                locationRow.setOnClickListener(itemClickListener);
                LocationViewHolder completionViewHolder = new CompletionViewHolder(locationRow);

                return completionViewHolder;
        }
    }

    /**
     * Neither this setter nor setSelectedLocationKey refreshes the list. The new values take
     * effect at the next bind, for example after setRecentLocations or setSuggestions.
     */
    public void setSelectedLocations(List<String> selectedLocations){
        this.selectedLocations = selectedLocations;
    }

    public void setSelectedLocationKey(String selectedLocationKey){
        this.selectedLocationKey = selectedLocationKey;
    }

    public boolean isShowingRecent() {
        return showingRecent;
    }

    /**
     * Returns the row's pair, or logs and returns null when the position is at or past the end, so
     * callers must handle null.
     */
    public Pair<List<Location>, String> getLocationAt(int position){
        if (position < locationRows.size()){
            return locationRows.get(position);
        } else {
            AppLog.error(logTag, "IndexOutOfBounds: you are trying to get the index " + position +
                    " from " + locationRows.size() + " objects");
            return null;
        }
    }
}
