/*
 * Supplies the feed variant of the home-screen configuration as one shared instance. It turns feed
 * mode on, offers no landing widgets, and uses the accent color as its primary color. Its quick
 * categories are a fixed set of five entries. Each call to getQuickCategories builds the list
 * afresh, looking up icons and localized labels through the application at call time.
 */
package com.ebay.app.homefeed.sections;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.DefaultCategoryIconProvider;
import com.ebay.app.home.models.FeedCategory;
import com.ebay.app.home.models.LandingScreenWidget;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Feed spec configuration class
 */
public class FeedHomeScreenConfig extends HomeScreenConfig {

    /**
     * Created eagerly when the class loads; getInstance returns this same object on every call.
     */
    private static FeedHomeScreenConfig INSTANCE = new FeedHomeScreenConfig();

    public static FeedHomeScreenConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isFeedMode() {
        return true;
    }

    @Override
    public List<LandingScreenWidget> getLandingWidgets() {
        // A new empty list on each call, so a caller adding to it does not affect later calls.
        return new ArrayList<LandingScreenWidget>();
    }

    @Override
    public List<FeedCategory> getQuickCategories(){
        // Arrays.asList yields a fixed-size list, so callers can replace entries but cannot add or
        // remove them.
        return Arrays.asList(
                new FeedCategory(
                        "9311",
                        DefaultCategoryIconProvider.get().get("2551"),
                        CoreApplication.getInstance().getString(R.string.FeedCategoryCars)),
                new FeedCategory(
                        "2549",
                        DefaultCategoryIconProvider.get().get("2549"),
                        CoreApplication.getInstance().getString(R.string.FeedCategoryForSale)),
                new FeedCategory(
                        "10201",
                        DefaultCategoryIconProvider.get().get("10201"),
                        CoreApplication.getInstance().getString(R.string.FeedCategoryRealEstate)),
                new FeedCategory(
                        "2553",
                        DefaultCategoryIconProvider.get().get("2553"),
                        CoreApplication.getInstance().getString(R.string.FeedCategoryJobs)),
                new FeedCategory(
                        "",
                        DefaultCategoryIconProvider.get().get("1"),
                        CoreApplication.getInstance().getString(R.string.CategoryMore)));
    }

    @Override
    public int getPrimaryColor(Context context) {
        // Replaces the base primary color with the accent color resource.
        return ContextCompat.getColor(context, R.color.accentPrimary);
    }
}
