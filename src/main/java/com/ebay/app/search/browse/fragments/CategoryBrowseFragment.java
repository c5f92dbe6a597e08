/*
 * Shows one level of the category tree with an ad count for the current locations, and routes a
 * tapped row to a deeper level, a category landing screen or the ad list. The category id comes
 * from saved state, the arguments or the root category. Location ids come from saved state or
 * LocationCache, which onResume reloads before asking SearchHistogramCache for a histogram. The
 * cache answers through HistogramListener: progress toggles the swipe-refresh spinner, a loaded
 * histogram stores its location ids and rebuilds the list on the UI thread, and errors go to
 * handleApiError. The fragment hears the cache only between onResume and onPause, and EventBus
 * only between onStart and onStop.
 */
package com.ebay.app.search.browse.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.CarsLandingConfig;
import com.ebay.app.common.exceptions.SearchHistogramNotLoadedException;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.utils.DefaultCategoryIconProvider;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.core.events.LocationsChangedEvent;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.category.landing.CategoryListAdapter;
import com.ebay.app.category.landing.event.StringListHolder;
import com.ebay.app.search.cache.SearchHistogramCache;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.ebay.app.search.browse.activities.CategoryLandingScreenActivity;
import com.ebay.app.search.models.SearchHistogram;
import com.ebay.app.search.models.SearchHistogramParameters;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.drarotor.android.beta.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryBrowseFragment extends BaseFragment implements AdapterView.OnItemClickListener, BaseDialogFragment.ClickListener, SearchHistogramCache.HistogramListener {
    /**
     * Set in onCreate from AppConfig; decides which tapped categories open a landing screen.
     */
    private CarsLandingConfig landingConfig;
    private String categoryId;
    /**
     * After onCreate it holds saved ids or ids loaded from LocationCache; each loaded histogram
     * replaces it.
     */
    private List<String> locationIds;
    private ListView categoryList;
    private View headerView;
    /**
     * Read by ShowRefreshRunnable and HideRefreshRunnable; null before onCreateView and after
     * onDestroyView.
     */
    SwipeRefreshLayout swipeRefresh;

    /**
     * Ad count for the current category and locations from the cached histogram; -1 means no
     * histogram is loaded yet, which hides the count.
     */
    private int getChildCount() {
        try {
            return getRepository().getCount(buildSearchParameters(), categoryId);
        } catch (SearchHistogramNotLoadedException ignore) {}

        return -1;
    }

    private SearchParameters buildSearchParameters() {
        return new SearchParametersFactory.Builder().setCategoryId(categoryId).setLocationIds(locationIds).setMaxDistance(new StateUtils().getSearchDistance()).build();
    }

    private boolean isLandingCategory(String categoryId) {
        return landingConfig.hasCategory(categoryId);
    }

    final void updateCategoryList() {
        // Posts the current location ids first, which BrowseListHeaderFragment uses to refresh its
        // title, even when this fragment's view is gone.
        EventBus.getDefault().post(new StringListHolder(locationIds));

        int childCount = getChildCount();

        // View work is skipped once the view is destroyed.
        if ((headerView != null) && (categoryList != null)) {
            TextView childCountView = (TextView)headerView.findViewById(R.id.child_count);
            if (childCount > -1) {
                // Uses the default locale's grouping, so 12345 shows as "12,345" in an English
                // locale.
                String childCountText = NumberFormat.getInstance().format((long)childCount);
                childCountView.setText(childCountText);
                childCountView.setVisibility(View.VISIBLE);
            } else {
                childCountView.setVisibility(View.INVISIBLE);
            }

            // Rows are the category's children not hidden for search, all built with the same
            // search parameters.
            CategoryListAdapter adapter = new CategoryListAdapter(mContext, ((Category)CategoryCache.getInstance().getCategory(categoryId)).getChildCategoriesWithoutHiddenForSearch(), buildSearchParameters());
            categoryList.setAdapter(adapter);
        }
    }

    /**
     * The new fragment receives only the category. It reads locations from LocationCache
     * itself.
     */
    private void openSubCategory(String subCatId) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", subCatId);
        CategoryBrowseFragment browseFragment = new CategoryBrowseFragment();
        browseFragment.setArguments(bundle);
        pushToStack(browseFragment);
    }

    private void openCategoryLanding(String subCatId) {
        // Recorded as the last searched category before leaving, as openBrowseAdList also does.
        CategoryCache.getInstance().saveLastSearchedCategory(subCatId);
        Intent intent = new Intent(getActivity(), CategoryLandingScreenActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", subCatId);
        intent.putExtra("args", bundle);
        startActivity(intent);
    }

    /**
     * Same as buildSearchParameters except that the given location ids replace the stored ones.
     */
    private SearchParameters buildLocationSearchParameters(List<String> locationIds) {
        SearchParameters base = buildSearchParameters();
        return new SearchParametersFactory.Builder(base).setLocationIds(locationIds).build();
    }

    public void reloadLocations() {
        searchWithLocations(locationIds);
    }

    public int getChildCategoryCount(String categoryId) {
        Category category = (Category)CategoryCache.getInstance().getCategory(categoryId);
        return category.getChildCategoriesWithoutHiddenForSearch().size();
    }

    public void openBrowseAdList(String categoryId) {
        CategoryCache.getInstance().saveLastSearchedCategory(categoryId);
        Bundle bundle = new Bundle();
        // Same fields as buildSearchParameters, but with the given category instead of the current
        // one.
        bundle.putParcelable("search-parameters", new SearchParametersFactory.Builder().setCategoryId(categoryId).setLocationIds(locationIds).setMaxDistance(new StateUtils().getSearchDistance()).build());
        Intent intent = new Intent(getActivity(), BrowseAdListActivity.class);
        intent.putExtra("args", bundle);
        startActivity(intent);
    }

    public void searchWithLocations(List<String> locationIds) {
        SearchParameters parameters = buildLocationSearchParameters(locationIds);
        // The answer comes back through the HistogramListener callbacks while this fragment is
        // registered.
        getRepository().request(parameters);
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.Browse);
    }

    /**
     * A protected hook for supplying a different cache; by default it returns the shared instance.
     */
    protected SearchHistogramCache getRepository() {
        return SearchHistogramCache.getInstance();
    }

    @Override
    public void hideProgressBar() {
        super.hideProgressBar();
        if (swipeRefresh != null) {
            // Spinner changes are posted through mHandler instead of being set directly.
            mHandler.post(new HideRefreshRunnable(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, and arguments are not read when state was saved,
        // because categoryId is saved too.
        if (savedInstanceState != null) {
            locationIds = savedInstanceState.getStringArrayList("locationId");
            categoryId = savedInstanceState.getString("categoryId");
        } else if (getArguments() != null) {
            categoryId = getArguments().getString("categoryId");
        }

        // Fresh starts, including sub-category pushes, load locations from LocationCache.
        if (locationIds == null) {
            LocationCache locationManager = LocationCache.getInstance();
            locationIds = locationManager.loadFromLocal();
        }

        // Without a category the default from CategoryCache.getRootCategoryId() is used.
        // onCreateView compares against the same value to choose the All ads title.
        if (categoryId == null) {
            categoryId = CategoryCache.getRootCategoryId();
        }

        AppConfig config = AppConfig.getInstance();
        landingConfig = config.getCarsLandingConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentRootView = inflater.inflate(R.layout.browse_list, container, false);

        Category currentCategory = (Category)CategoryCache.getInstance().getCategory(categoryId);

        String title = FormatUtils.getUserDisplayName(categoryId, currentCategory.getName());
        String categoryIdName = currentCategory.getIdName();
        // The All ads title is used only for the root category, and only when its display name is
        // empty.
        if (((title == null || title.length() == 0)) && (categoryId.equals(CategoryCache.getRootCategoryId()))) {
            title = getString(R.string.AllAds);
        }

        // categoryList is still null here, since it is assigned below or cleared in onDestroyView,
        // so the header gets no layout params from a parent.
        headerView = (View)inflater.inflate(R.layout.browse_row, categoryList, false);
        TextView categoryNameView = (TextView)headerView.findViewById(R.id.title);
        ViewUtils.setNameIdText(categoryNameView, title, categoryIdName);

        ImageView iconView = (ImageView)headerView.findViewById(R.id.row_icon);
        // The tag lets onItemClick treat the header like a child row; its id equals categoryId, so
        // tapping it opens a landing screen for a landing category and the ad list for any other.
        headerView.setTag(R.id.category, categoryId);

        DefaultCategoryIconProvider iconProvider = DefaultCategoryIconProvider.get();
        // Icon choice: category-specific first, then the default icon, otherwise the icon is
        // hidden.
        if (iconProvider.containsKey(categoryId)) {
            iconView.setImageDrawable(iconProvider.getIcon(categoryId));
        } else if (iconProvider.getDefaultIcon() != null) {
            iconView.setImageDrawable(iconProvider.getDefaultIcon());
        } else {
            iconView.setVisibility(View.GONE);
        }
        categoryList = (ListView)fragmentRootView.findViewById(R.id.browseListView);
        categoryList.setOnItemClickListener(this);
        categoryList.setDrawSelectorOnTop(true);
        // The header becomes row 0 and shifts adapter positions by one, which is why onItemClick
        // reads the tag and not the position.
        categoryList.addHeaderView(headerView);

        AnalyticsBuilder analyticsBuilder = new AnalyticsBuilder();
        // Location ids are joined with commas, so ids "1" and "2" become "1,2".
        analyticsBuilder.withSearchResult(categoryId, TextUtils.join(",", locationIds), null, null, null, null, null, null);
        analyticsBuilder.sendPageView("HomeBrowse");

        swipeRefresh = (SwipeRefreshLayout)fragmentRootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(R.color.primaryDark);
        // Disabled so a pull gesture never refreshes; the layout only shows the spinner for
        // showProgressBar.
        swipeRefresh.setEnabled(false);

        return fragmentRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so callbacks that arrive after the view is gone skip view work in
        // updateCategoryList, showProgressBar and hideProgressBar.
        headerView = null;
        categoryList = null;
        swipeRefresh = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocationsChangedEvent event) {
        List<String> locationIds = event.getLocationIds();
        // Saved before searching, so later resumes and newly pushed fragments load the same ids.
        LocationCache.getInstance().saveLocationIds(locationIds);
        searchWithLocations(locationIds);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String subCatId = (String)view.getTag(R.id.category);
        int childCatCount = getChildCategoryCount(subCatId);
        // Landing categories come first; otherwise a category with visible children, other than
        // the one shown, drills down, and anything else opens the ad list.
        if (isLandingCategory(subCatId))
        {
            openCategoryLanding(subCatId);
        } else if ((childCatCount > 0) && (!subCatId.equals(categoryId))) {
            openSubCategory(subCatId);
        } else {
            StateUtils stateUtils = new StateUtils();
            // Search and browse category state are both set to the tapped id before the ad list
            // opens.
            stateUtils.setSearchCategoryId(subCatId);
            stateUtils.setBrowseCategoryId(subCatId);
            openBrowseAdList(subCatId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops histogram callbacks while paused; onResume registers again and requests fresh
        // data.
        getRepository().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getRepository().addListener(this);
        LocationCache locationManager = LocationCache.getInstance();
        // Reloaded on every resume, so location changes made elsewhere replace the saved or
        // earlier ids.
        locationIds = locationManager.loadFromLocal();
        reloadLocations();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because putStringArrayList takes that type.
        outState.putStringArrayList("locationId", new ArrayList<>(locationIds));
        outState.putString("categoryId", categoryId);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void showProgressBar() {
        if (swipeRefresh != null) {
            // With a swipe layout the spinner is used in place of the base progress bar.
            mHandler.post(new ShowRefreshRunnable(this));
        }
        else {
            super.showProgressBar();
        }
    }

    @Override
    public void onHistogramLoaded(SearchHistogramParameters parameters, SearchHistogram searchHistogram) {
        // The histogram's own location ids become current and are persisted, so the list matches
        // what was actually loaded.
        locationIds = parameters.getLocationIds();
        LocationCache.getInstance().saveLocationIds(locationIds);

        // The list rebuild goes through runOnUiThread because it touches views.
        runOnUiThread(new ListRefreshRunnable(this));
    }

    @Override
    public void onError(ApiError apiError) {
        runOnUiThread(new ErrorRunnable(this, apiError));
    }

    @Override
    public void onProgress(boolean loading) {
        if (loading) {
            showProgressBar();
        } else {
            hideProgressBar();
        }
    }

    protected void handleApiError(ApiError apiError) {
        // Server-side errors still rebuild the list, which hides the count when no histogram is
        // cached; network failures show a snackbar, and all other errors show a dialog.
        if (apiError.getErrorCode() == ApiErrorCode.SERVER_SIDE_ERROR) {
            updateCategoryList();
        } else if (apiError.getErrorCode() == ApiErrorCode.NETWORK_FAILURE_ERROR) {
            showNoNetworkSnackBar();
        } else {
            showErrorDialog(apiError, "histogramErrorDialog", null, null);
        }
    }
}
