/*
 * Hosts the landing screen for one category, whose id arrives under "categoryId" in the arguments
 * bundle. It shows a CategoryLandingFragment with a BrowseSearchFragment in the right drawer, has
 * no options menu or chips bar, and logs a page view on each resume. Searches it builds are scoped
 * to that category. The search button and widget events open BrowseAdListActivity for a result; on
 * return the keyword is cleared and the category-scoped parameters are applied again.
 */
package com.ebay.app.search.browse.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.category.landing.event.DefaultWidgetParams;
import com.ebay.app.category.landing.event.SearchParametersHolder;
import com.ebay.app.search.refine.RefineFragment;
import com.ebay.app.search.activities.BaseRefineActivity;
import com.ebay.app.search.browse.fragments.BrowseSearchFragment;
import com.ebay.app.search.browse.fragments.CategoryLandingFragment;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.drarotor.android.beta.R;

import org.greenrobot.eventbus.Subscribe;

public class CategoryLandingScreenActivity extends BaseRefineActivity {

    private void trackLandingPageView() {
        new AnalyticsBuilder().sendPageView("CategoryLandingPage");
    }

    @Override
    protected RefineFragment createRightDrawerFragment() {
        return new BrowseSearchFragment();
    }

    public String getCategoryIdArgument() {

        // Null when there are no arguments or they hold no categoryId.
        String result = null;

        Bundle bundle = getArguments();

        if (bundle != null) {

            result = bundle.getString("categoryId");
        }

        return result;
    }

    public void openBrowseAdList(SearchParameters searchParameters) {
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", searchParameters);
        Intent intent = new Intent(this, BrowseAdListActivity.class).putExtra("args", args);
        // Request code 1 is what onActivityResult checks to reset the search on return.
        this.startActivityForResult(intent, 1);
    }


    @Override
    protected String getActivityTitle() {
        String activityTitle = "";

        Bundle extras = getArguments();
        if (extras != null) {
            String categoryId = extras.getString("categoryId");
            // The title is the cached name of the argument category; with no arguments it stays
            // empty.
            activityTitle = CategoryCache.getInstance().getCategory(categoryId).getName();
        }

        return activityTitle;
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.category_landing_activity;
    }

    @Override
    public BaseFragment getInitialFragment() {
        CategoryLandingFragment categoryLandingFragment = new CategoryLandingFragment();
        // The landing fragment gets the activity's own arguments, so it sees the same categoryId.
        categoryLandingFragment.setArguments(getArguments());
        return categoryLandingFragment;
    }

    @Override
    protected boolean hasSearchChipsBar() {
        return false;
    }

    @Override
    protected boolean isSearchEventEnabled() {
        return false;
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, so this reset runs on any return from the browse list,
        // whatever the result code.
        if (requestCode == 1) {
            // Clear the search
            createSearchWithKeyword("");
            // Re-apply the current search parameters
            onSearchParametersChanged(searchParameters);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.trackLandingPageView();
    }

    @Subscribe
    public void onSearchButtonClicked(DefaultWidgetParams widgetParams) {
        // Posting to the root view defers the launch to the view's message queue, and
        // searchParameters is read when the runnable runs, not when the event arrives.
        this.getRootView().post(new LaunchSearchRunnable(this));
    }

    @Subscribe
    public void onSrpLaunchRequestedFromWidget(SearchParametersHolder holder) {
        // Events without parameters are ignored.
        if (holder.getSearchParameters() != null) {
            openBrowseAdList(holder.getSearchParameters());
        }
    }

    @Override
    protected SearchParameters createSearchWithKeyword(String keywords) {
        SearchParameters searchParameters = super.createSearchWithKeyword(keywords);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String categoryId = bundle.getString("categoryId");
            // The parent's keyword search is rebuilt with the argument categoryId, so clearing the
            // keyword still leaves the search limited to this category.
            searchParameters = new SearchParametersFactory.Builder(searchParameters).setCategoryId(categoryId).build();
        }

        // Stored as the current parameters, which LaunchSearchRunnable and onActivityResult then
        // use.
        this.searchParameters = searchParameters;

        return searchParameters;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown for this screen.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected int getChipsBarHeight() {
        return 0;
    }

    @Override
    public void onSearchParametersChanged(SearchParameters parameters) {
        // Replaces the parent behaviour without calling super: the drawer is refreshed first, then
        // the parameters are applied with both flags false.
        updateRightDrawer(parameters);
        applySearchParameters(parameters, false, false);
    }
}
