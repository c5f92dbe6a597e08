/*
 * Shows a vertical list of landing widgets for the category id passed in the arguments, read from
 * the cars landing config. While resumed, it listens on the default EventBus. An EmptyWidgetParams
 * event opens either the location picker or the location filter dialog, depending on whether a
 * location is required. A LocationsChangedEvent saves the new location ids and refreshes the
 * adapter. The adapter's resume and detach calls follow the fragment's resume and pause, and an OK
 * result for request code 22 refreshes it as well.
 */
package com.ebay.app.search.browse.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.core.events.LocationsChangedEvent;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.category.landing.LandingScreenAdapter;
import com.ebay.app.category.landing.event.EmptyWidgetParams;
import com.ebay.app.category.landing.widget.BaseLandingWidget;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.LocationFilterDialog;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.landing.event.CategoryLandingEvent;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CategoryLandingFragment extends BaseFragment {

    private RecyclerView categoryRecyclerView;
    private LandingScreenAdapter categoryAdapter;
    private LocationFilterDialog locationDialog;

    private void removeStickyEvent() {
        // Drops the sticky CategoryLandingEvent, so subscribers that register later do not receive
        // it again.
        EventBus.getDefault().removeStickyEvent(CategoryLandingEvent.class);
    }

    private LandingScreenAdapter getCategoryAdapter() {
        // Created lazily once per fragment instance and reused when the view is recreated, so its
        // widgets reflect the arguments seen at first use.
        if(categoryAdapter == null) {
            categoryAdapter =  new LandingScreenAdapter(getContext(), getCategories());
        }

        return categoryAdapter;
    }

    private List<BaseLandingWidget> getCategories() {
        Bundle args = getArguments();
        // Missing arguments or a missing or empty categoryId give an empty list, and the adapter
        // then shows no widgets.
        if(args == null || TextUtils.isEmpty(args.getString("categoryId", null))) {
            return new ArrayList<>();
        }

       return AppConfig.getInstance().getCarsLandingConfig().getWidgets(args.getString("categoryId"));
    }

    private void showLocationDialog() {

        List<String> locationIds = LocationCache.getInstance().loadFromLocal();
        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        analyticsBuilder.withPageName("CategoryLandingPage");
        analyticsBuilder.withAction("CategoryLandingLocationButton");
        analyticsBuilder.withCategory("LocationBrowse");
        LocationFilterDialog.LocationFilterDialogBuilder builder = LocationFilterDialog.builder();
        // Preselects the first cached location id, so the cache must hold at least one id when the
        // dialog opens.
        builder.setLocationId(locationIds.get(0));
        builder.setRefineSearch(false);
        // The listener tag is this class's name.
        builder.setListenerTag(CategoryLandingFragment.class.getName());
        locationDialog = builder.build();
        locationDialog.show(getActivity(), getActivity().getSupportFragmentManager(), LocationFilterDialog.class.getName());
    }

    private void openLocationPicker() {
        // 22 is the request code checked in onActivityResult
        AppConfig.getInstance().createLocationLauncher().launch(this, 22, false);
    }

    private void initViews(View view) {

        categoryRecyclerView = (RecyclerView) view.findViewById(R.id.categoryLandingRecyclerView);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryRecyclerView.setAdapter(getCategoryAdapter());
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

    }

    private void saveLocations(List<String> locations) {
        LocationCache.getInstance().saveLocationIds(locations);
        // Assumes onCreateView has already created the adapter; the refresh lets the widgets pick
        // up the saved locations.
        categoryAdapter.resume(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the picker launched with request code 22 triggers a refresh;
        // cancellations leave the list as it is.
        if(requestCode == 22 && resultCode == Activity.RESULT_OK) {
            categoryAdapter.resume(getContext());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View root = inflater.inflate(R.layout.category_landing_screen_list, container, false);
        // Runs before initViews, so the sticky event is gone before the adapter is built.
        removeStickyEvent();
        initViews(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(categoryAdapter != null)
            categoryAdapter.attach(getContext());
    }

    @Subscribe
    public void onEvent(EmptyWidgetParams params) {
        // Skips the picker and the dialog when the fragment is no longer attached to an activity.
        if(isAdded()) {
            if(AppConfig.getInstance().isLocationRequired()) {
                openLocationPicker();
            } else {
                showLocationDialog();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Unregistered while paused, so non-sticky events posted in that time are not delivered to
        // this fragment.
        EventBus.getDefault().unregister(this);
        if(categoryAdapter != null)
            categoryAdapter.detach(getContext());


    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration starts here and pairs with the unregister in onPause.
        EventBus.getDefault().register(this);
        if(categoryAdapter != null)
            categoryAdapter.resume(getContext());
    }

    @Subscribe
    public void onEvent(LocationsChangedEvent event) {
        saveLocations(event.getLocationIds());
    }
}
