/*
 * Keeps the header title in step with the selected location ids. These arrive as a
 * StringListHolder event while the fragment is started, or as a successful location picker result
 * under request code 22. The change-location button opens one of three pickers depending on
 * configuration and an A/B test. updateLocationHeader reads the names from LocationCache and
 * writes the title on the UI thread: one id shows its hierarchy and id name, several show the
 * joined names with a count suffix.
 */
package com.ebay.app.search.browse.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ebay.app.abTesting.BrowseHeaderAbTest;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.LocationFilterDialog;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.category.landing.event.StringListHolder;
import com.ebay.app.search.browse.activities.BrowseActivity;
import com.drarotor.android.beta.R;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Displays a header listing the currently selected locations and allowing the user to edit the list.
 */
public class BrowseListHeaderFragment extends BaseFragment {

    /**
     * Holds the click subscription; cleared in onDestroyView so the old view's button stops
     * delivering clicks.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private TextView titleView;
    private TextView titleSuffixView;
    /**
     * Null until the first StringListHolder event or picker result arrives.
     */
    private List<String> selectedLocationIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentRootView = inflater.inflate(R.layout.browse_list_header_fragment, container, false);

        titleView = (TextView) fragmentRootView.findViewById(R.id.title);
        titleSuffixView = (TextView)fragmentRootView.findViewById(R.id.title_suffix);
        Button changeLocationButton = (Button) fragmentRootView.findViewById(R.id.change_location);
        changeLocationButton.setAllCaps(true);

        if (isAdded()) {
            // throttleFirst passes the first click and drops any others within the next 400 ms, so
            // a double tap opens one picker.
            disposables.add(com.jakewharton.rxbinding2.view.RxView.clicks(changeLocationButton)
                    .throttleFirst(400L, TimeUnit.MILLISECONDS)
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((o) -> {
                        // Location ids are read from local storage at click time, not taken from
                        // selectedLocationIds.
                        showLocationPicker(LocationCache.getInstance().loadFromLocal());
                    }));
        }
        return fragmentRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so StringListHolder events posted while
        // stopped do not reach this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void showLocationPicker(List<String> locationIds) {
        AppConfig appConfig = AppConfig.getInstance();
        // Checks run in order: the configured location picker first, then the A/B test, then the
        // dialog fallback.
        if (appConfig.isLocationPickerEnabled()) {
            // The picker's result returns to onActivityResult with request code 22.
            appConfig.createLocationLauncher().launch(this, 22, false);
        } else if (isAdded() && new BrowseHeaderAbTest().isEnabled()) {
            new AnalyticsBuilder().sendPageView("LocationBrowse");
            // This branch requires the host activity to be a BrowseActivity.
            final BrowseActivity browseActivity = (BrowseActivity)getActivity();
            browseActivity.launchLocationSearch();
        } else {
            new AnalyticsBuilder().sendPageView("LocationBrowse");
            LocationFilterDialog.LocationFilterDialogBuilder builder = LocationFilterDialog.builder();
            // The dialog starts at the first stored location id, so this branch needs at least one
            // id.
            builder.setLocationId(locationIds.get(0));
            builder.setSelectionAllowed(false);
            builder.setListenerTag(BrowseListHeaderFragment.class.getName());
            builder.build().show(getActivity(), getFragmentManager(), LocationFilterDialog.class.getName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringListHolder locationIds) {
        // Replaces the whole selection with the ids carried by the event.
        selectedLocationIds = locationIds.getValues();
        updateLocationHeader();
    }

    private void updateLocationHeader() {
        List<Location> currentLocations = LocationCache.getInstance().getLocations();
        // Does nothing before the view exists or when either list is empty.
        if (titleView != null && selectedLocationIds.size() > 0 && currentLocations.size() > 0) {
            // Both lookups use only the first selected id, even when several are selected.
            String hierarchyString = LocationCache.getInstance().getLocation(selectedLocationIds.get(0)).getHierarchyString();
            String firstLocationId = LocationCache.getInstance().getLocation(selectedLocationIds.get(0)).getIdName();
            // The strings are computed first; only the view changes are posted to the UI thread.
            runOnUiThread(() -> {
                titleView.setSelected(true);
                if (selectedLocationIds.size() == 1) {
                    ViewUtils.setNameIdText(titleView, hierarchyString, firstLocationId);
                    titleSuffixView.setText("");
                }
                else {
                    // Show a list of locationIds
                    titleView.setText(FormatUtils.joinLocationNames(FormatUtils.toLocations(selectedLocationIds)));
                    // For example, three selected ids give the suffix "(3)".
                    titleSuffixView.setText(String.format("(%d)", selectedLocationIds.size()));
                }

                titleView.requestLayout();
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picker results count; the single picked location replaces any earlier
        // multi-location selection.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            String locationId = data.getStringExtra("locationId");
            this.selectedLocationIds = Collections.singletonList(locationId);
            updateLocationHeader();
        }
    }
}
