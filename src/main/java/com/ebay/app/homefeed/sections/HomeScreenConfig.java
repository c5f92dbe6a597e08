package com.ebay.app.homefeed.sections;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.exceptions.SearchHistogramNotLoadedException;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.DefaultCategoryIconProvider;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.cache.SearchHistogramCache;
import com.ebay.app.home.models.CategoryCard;
import com.ebay.app.home.models.FeedAdsLoadingWidget;
import com.ebay.app.home.models.FeedCategory;
import com.ebay.app.home.models.HomeFeedHeaderWidget;
import com.ebay.app.home.models.LandingScreenWidget;
import com.ebay.app.adfinder.AbstractAdFinder;
import com.ebay.app.adfinder.LeastViewedAdFinder;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class represents configuration data to describe the home page experience within the app.
 */
public abstract class HomeScreenConfig {

    /**
     * Fallback configuration with no landing widgets, returned by getDefault.
     */
    private static HomeScreenConfig defaultInstance = new EmptyHomeScreenConfig();

    /*
     * Factory methods
     */

    public static HomeScreenConfig getActiveInstance() {
        // The active configuration comes from AppConfig, not from defaultInstance.
        return AppConfig.getInstance().getHomeScreenConfig();
    }

    public static HomeScreenConfig getDefault() {
        return defaultInstance;
    }


    /*
     * Common private methods
     */

    private List<String> getRemoteCategoryIds() {
        // Category ids are read from a comma-separated Firebase Remote Config value.
        return FirebaseRemoteConfigManager.getConfig().getStringCsvAsList("csvHomePageCategoryIDsForCards", "");
    }

    /**
     * Builds one card per remote id, skipping empty ids and ids that equal, ignoring case,
     * the current browse category id.
     */
    private List<CategoryCard> loadCategories() {
        List<CategoryCard> result = new ArrayList<CategoryCard>();
        String currentTarget = new StateUtils().getBrowseCategoryId();
        for (String remoteCategoryId : getRemoteCategoryIds()) {
            if (!app.logging.StringUtils.equalsIgnoreCase(remoteCategoryId, currentTarget) && !TextUtils.isEmpty(remoteCategoryId)) {
                result.add(new CategoryCard(remoteCategoryId));
            }
        }
        return result;
    }


    /*
     * Abstract methods
     */

    public abstract List<LandingScreenWidget> getLandingWidgets();


    /*
     * Shared field
     */

    protected List<CategoryCard> homeCategories = new ArrayList<CategoryCard>();

    /**
     * Returns the correct color for text according to a typical app theme
     */
    public int getTextPrimaryColor(Context context){
        return ContextCompat.getColor(context, R.color.textPrimaryLightBackground);
    }

    /**
     * @return list of categories to display in a horizontally scrolling list of categories accessible from the home screen
     */
    public List<FeedCategory> getQuickCategories(){
        // The id returned here supplies the first entry's id, icon and name. The second entry,
        // with an empty id, is the "more" item.
        String categoryIdString = CategoryCache.getRootCategoryId();
        List<FeedCategory> result = Arrays.asList(
                new FeedCategory(
                        categoryIdString,
                        DefaultCategoryIconProvider.get().get(categoryIdString),
                    CategoryCache.getInstance().getCategory(categoryIdString).getName()
                ),
                new FeedCategory(
                        "",
                        R.drawable.icon_info,
                        CoreApplication.getInstance().getString(R.string.CategoryMore)));
        return result;
    }

    /**
     * @return a header widget followed by a loading widget
     */
    public List<LandingScreenWidget> getFeedWidgets() {
        // The header comes first and the loading widget second.
        List<LandingScreenWidget> list = new ArrayList<LandingScreenWidget>();
        list.add(new HomeFeedHeaderWidget());
        list.add(new FeedAdsLoadingWidget(false, 0));
        return list;
    }

    /**
     * Method should return the string resource to the initial text as it's displayed
     *
     * @return the string resource
     */
    public int getPostAdLabelResId() {
        return R.string.gg_home_post_an_ad;
    }

    /**
     * Background of the search card in the home feed header.
     */
    public int getSearchBackgroundColor(Context context) {
        return ContextCompat.getColor(context, R.color.white);
    }

    /**
     * @return the correct color for primary color of action bar according to brand theme
     */
    public int getPrimaryColor(Context context) {
        return ContextCompat.getColor(context, R.color.primary);
    }

    /**
     * @return the primary color for the status bar according to the brand theme
     */
    public int getPrimaryDarkColor(Context context) {
        return ContextCompat.getColor(context, R.color.primaryDark);
    }

    /**
     * @return the click listener should be attached to the Post Ad FAB
     */
    public View.OnClickListener getPostAdClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a BaseActivity the click does nothing, and no analytics are sent.
                BaseActivity baseActivity = FormatUtils.getBaseActivity(v.getContext());
                if (baseActivity != null) {
                    // Each click sends two events with the same category and label.
                    AnalyticsBuilder builder = new AnalyticsBuilder();
                    builder.setCategory("Homepage");
                    builder.setLabel("PostCTA");
                    builder.sendEvent("HomePageButtonClicked");

                    AnalyticsBuilder postBuilder = new AnalyticsBuilder();
                    postBuilder.setCategory("Homepage");
                    postBuilder.setLabel("PostCTA");
                    postBuilder.sendEvent("PostAdCTAClicked");

                    Intent postActivityIntent = new Intent(baseActivity, PostActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("defaultGaLabel", "PostCTA");
                    postActivityIntent.putExtra("args", bundle);
                    // If a PostActivity is already in the task, the activities above it are
                    // cleared instead of stacking another copy.
                    postActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    baseActivity.startActivity(postActivityIntent);
                }
            }
        };
    }

    /**
     * @return whether the the sub-tabs should be shown on the home page
     */
    public boolean isTabVisible() {
        return true;
    }

    /**
     * @return whether the search bar should be shown on the home page
     */
    public boolean isSearchBarVisible() {
        return true;
    }

    /**
     * Creates the AbstractAdFinder that will be used to find ads for this variant
     */
    public AbstractAdFinder createFactory() {
        return new LeastViewedAdFinder();
    }

    /**
     * @return true if there are no home categories or the given list already contains all of them
     */
    public boolean isReadyFor(List<LandingScreenWidget> masterList) {
        // Because && binds tighter than ||, a null list counts as ready only when there are no
        // home categories.
        return homeCategories.size() == 0
                || masterList != null && masterList.containsAll(homeCategories);
    }


    /**
     * @return true if the feed is supported for this category
     */
    public boolean isFeedEnabled() {
        return true;
    }

    /**
     * @return the total number of widgets categories available in the current configuration.
     */
    public int countWidgets(List<LandingScreenWidget> list) {
        // Returns the list size, or 0 for a null list.
        return (list == null || list.size() == 0) ? 0 : list.size();
    }

    /**
     * @return the maximum number of items that can be displayed in list after which the list will be truncated
     */
    public int getMaxItemCount() {
        // Large enough to act as no limit; subclasses can lower it to truncate lists.
        return 1000000;
    }

    /*
     * Inner classes
     */

    private static class EmptyHomeScreenConfig extends HomeScreenConfig {

        @Override
        public List<LandingScreenWidget> getLandingWidgets() {
            return new ArrayList<LandingScreenWidget>();
        }

    }

    /**
     * Orders category cards by descending search histogram count.
     */
    private static class SearchHistogramComparator implements Comparator<CategoryCard> {

        private SearchParameters params;

        @Override
        public int compare(CategoryCard first, CategoryCard second) {
            int firstCount = 0;
            int secondCount = 0;

            // If the histogram is not loaded, any count not yet read stays 0. When both stay 0 the
            // cards compare equal, and the stable sort keeps their original order.
            try {
                firstCount = SearchHistogramCache.getInstance().getCount(getSearchParams(), first.getCategoryId());
                secondCount = SearchHistogramCache.getInstance().getCount(getSearchParams(), second.getCategoryId());
            } catch (SearchHistogramNotLoadedException e) {
                // Do nothing
            }

            // Subtraction gives descending order. For counts 5 and 12, 12 - 5 = 7 > 0, so the card
            // with 12 sorts first.
            return secondCount - firstCount;
        }

        /**
         * The category is fixed by the first call. Every later call rebuilds the params with
         * freshly loaded location ids, and this runs twice per comparison.
         */
        public SearchParameters getSearchParams() {
            if (params == null) {
                params = new SearchParametersFactory.Builder()
                        .setCategoryId(CategoryCache.getRootCategoryId())
                        .setLocationIds(LocationCache.getInstance().loadFromLocal())
                        .build();
            } else {
                params = new SearchParametersFactory.Builder(params)
                        .setLocationIds(LocationCache.getInstance().loadFromLocal())
                        .build();
            }

            return params;
        }

    }

    /*
     * Public methods
     */

    public boolean isFeedMode() {
        return false;
    }

    public void refreshCategories() {
        // Reloaded and sorted here, so nextCategory hands cards out in order of highest count
        // first.
        homeCategories = loadCategories();
        Collections.sort(homeCategories, new SearchHistogramComparator());
    }

    public CategoryCard nextCategory() {
        // Removes and returns the head card, or returns null once none are left.
        return homeCategories.size() > 0 ? homeCategories.remove(0) : null;
    }


}
