/*
 * Keeps the category tree as a lazily created singleton on top of HierarchicalCache, wired to a
 * JSON file source, a single-thread executor and a network fetcher. Static helpers read the root
 * id and the last searched category id. That id is kept under "LastSearchedCategory" in the
 * "EbayPrefs" preferences, which saveLastSearchedCategory writes and getSelectedCategoryId reads.
 */
package com.ebay.app.category;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ebay.app.cache.sync.HierarchicalCache;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.CoreApplication;
import com.drarotor.android.beta.R;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CategoryCache extends HierarchicalCache<Category> {
    private static final String TAG = "e";

    private static CategoryCache instance;

    /**
     * Creates or returns the shared instance.
     */
    public static synchronized CategoryCache getInstance() {
        if(instance == null) {
            instance = new CategoryCache();
        }
        return instance;
    }

    public static String getRootCategoryId() {
        CategoryCache cache = getInstance();
        return cache.getRoot().getId();
    }

    private String getAllAdsName() {
        // Without an application instance no resource can be read, so a fixed English label stands
        // in for the localized one.
        if (CoreApplication.getInstance() == null){
            return "All Ads";
        } else
            return CoreApplication.getInstance().getString(R.string.AllAds);
    }

    @Override
    public void clear() {
        super.clear();
        // Clearing also drops the singleton, so the next getInstance builds a fresh cache.
        instance = null;
    }

    /**
     * The category with this id, as {@link #getItem(String)}.
     */
    public Category getCategory(String categoryId) {
        return getItem(categoryId);
    }

    /**
     * The category of the last search, or the root when none was searched.
     */
    public static String getSelectedCategoryId() {
        String categoryId = CoreApplication.getInstance().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE).getString("LastSearchedCategory", null);
        // An empty stored string is treated like a missing one, so both give the root id.
        return TextUtils.isEmpty(categoryId) ? getRootCategoryId() : categoryId;
    }

    public boolean isInCategory(String categoryId) {
        // A null id returns false before getItem is called. Otherwise the check is against the
        // root id from AppConfig, not against this cache's own root.
        return categoryId != null && getItem(categoryId).equalsOrHasParent(AppConfig.getInstance().getRootCategoryId());
    }

    public void saveLastSearchedCategory(String categoryId) {
        final SharedPreferences.Editor prefs = CoreApplication.getInstance().getSharedPreferences("EbayPrefs", Context.MODE_PRIVATE).edit();
        prefs.putString("LastSearchedCategory", categoryId);
        prefs.apply();
    }

    @Override
    protected void onDataUpdated(){}
    @Override
    protected void onItemsChanged(){}
    @Override
    protected String getLogTag() {
        return TAG;
    }

    private CategoryCache() {
        // The default wiring gives all background cache work a single thread.
        this(new CategoryJsonSource(), Executors.newSingleThreadExecutor(), new CategoryFetcher());
    }

    CategoryCache(CategoryJsonSource source, Executor executor, CategoryFetcher fetcher) {
        super(source, executor, fetcher);
    }

    @Override
    protected boolean isValid(Category category) {
        // A category needs at least one child and a non-empty name and id to be valid, so a
        // fetched tree with an empty root is rejected.
        return category.getChildren().size() != 0 && !TextUtils.isEmpty(category.getName()) && !TextUtils.isEmpty(category.getId());
    }

    @Override
    protected Category fetchRoot() {
        // The placeholder root has no parent, id "0", the All Ads label, an empty id name and
        // location level -1.
        return new Category(null, "0", getAllAdsName(), "", -1);
    }
}
