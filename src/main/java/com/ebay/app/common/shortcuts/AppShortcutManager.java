package com.ebay.app.common.shortcuts;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.logging.StringUtils;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.indexing.DeepLinkUris;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.activities.PostActivity;
import com.ebay.app.search.activities.SearchAdListActivity;
import com.ebay.app.search.browse.activities.BrowseAdListActivity;
import com.drarotor.android.beta.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class manager of the dynamic (long press) shortcuts API v.25+ giving access to a set of dynamic shortcuts,
 * including tracking and creating/resolving shortcuts intent.
 */
@TargetApi(25)
public class AppShortcutManager {

    /**
     * Built on first getInstance call, so the app passed on later calls is ignored.
     */
    private static AppShortcutManager instance;
    private final ShortcutConfig config;
    private final ShortcutAnalytics analytics;
    private final DeepLinkUris uriParser;

    /**
     * Package-private so collaborators can be passed in directly instead of built from an app
     * instance.
     */
    AppShortcutManager(DeepLinkUris uriParser, ShortcutConfig config, ShortcutAnalytics analytics) {
        this.config = config;
        this.analytics = analytics;
        this.uriParser = uriParser;
    }

    public static AppShortcutManager getInstance(CoreApplication app) {
        if (instance == null) {
            synchronized (AppShortcutManager.class) {
                if (instance == null) {
                    ShortcutConfig config = new ShortcutConfig(app);
                    DeepLinkUris uriParser = new DeepLinkUris();
                    ShortcutAnalytics analytics = new ShortcutAnalytics();
                    instance = new AppShortcutManager(uriParser, config, analytics);
                }
            }
        }
        return instance;
    }

    /**
     * Builds the remaining shortcuts ShortcutInfo objects whose IDs are supported by the client but
     * currently not existing in the device.
     *
     * This method should be used for adding (instead of setting) the missing shortcuts
     * to the dynamic shortcuts list.
     *
     * @return List of ShortcutInfo that has the IDs listed as supported.
     */
    private List<ShortcutInfo> buildRemainingShortcuts() {
        // Get all ids supported by the client
        List<String> allShortcutIds = new ArrayList<>(config.getShortcutIds());

        // Remove the ids supported by the client, but that it's already in the device
        for (ShortcutInfo dynamicShortcut : config.getShortcutManager().getDynamicShortcuts()) {
            // Blank IDs are skipped. Removing an ID that is not supported leaves the list
            // unchanged.
            String id = dynamicShortcut.getId();
            if (!StringUtils.isBlank(id)) {
                allShortcutIds.remove(id);
            }
        }

        // The leftover shortcut ids are the missing ones from what client supports and what it already on the device
        return buildShortcuts(allShortcutIds);
    }

    /**
     * Update the registered shortcuts to the current set of shortcuts supported by the client by calling
     * updateShortcuts.
     */
    public void refreshShortcuts() {
        // Below API 25 this does nothing. updateShortcuts changes only shortcuts whose IDs already
        // exist, so missing ones are not added here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            updateShortcuts(buildAllShortcuts());
        }
    }

    /**
     * Updates the given, already built shortcuts in the shortcut manager.
     *
     * @param builtShortcuts The list of already built shortcuts.
     */
    void updateShortcuts(List<ShortcutInfo> builtShortcuts) {
        if (!config.isSupported()) {
            return;
        }
        config.getShortcutManager().updateShortcuts(builtShortcuts);
    }

    /**
     * Passes a list of shortcuts to be set (i.e., overriding the whole or partial set).
     *
     * @param builtShortcuts The list of already built shortcuts.
     */
    public void setShortcuts(List<ShortcutInfo> builtShortcuts) {
        if (!config.isSupported()) {
            return;
        }
        // setDynamicShortcuts replaces the whole dynamic set with the given list.
        config.getShortcutManager().setDynamicShortcuts(builtShortcuts);
    }

    /**
     * Track from the shortcut id (supported ids) when it begins to open the target activity, by sending the begin
     * public events.
     *
     * @param id The shortcut id.
     */
    public void trackShortcutBegin(String id) {
        // Null, blank or unsupported IDs, and devices below API 25, track nothing.
        if (config.isSupported() && config.isValidShortcut(id)) {
            switch (id) {
                case "shortcutmyads":
                    analytics.trackMyAdsBegin();
                    break;
                case "shortcutpost":
                    analytics.trackPostAdBegin();
                    break;
                case "shortcutsearch":
                    analytics.trackSearchAdsBegin();
                    break;
            }
        }
    }

    /**
     * Returns if the given shortcutId corresponds to the Search shortcut
     *
     * @param shortcutId The shortcut id.
     *
     */
    public boolean isSearchShortcut(String shortcutId){
        // Unlike the tracking methods, this does not check the API level or the supported list.
        return "shortcutsearch".equals(shortcutId);
    }

    /**
     *
     * @param validShortcutIds The list of supported shortcuts ids to be used to create its ShortcutInfo.
     * @return the List of supported and valid shortcuts created.
     */
    private List<ShortcutInfo> buildShortcuts(List<String> validShortcutIds) {

        // Get the shortcut icons mapped by their supported ids
        HashMap<String, Integer> allShortcutIconsMap = config.getIconMap();

        // Build the List of shortcuts based on the supported shortcut ids using the ShortcutInfo builder
        List<ShortcutInfo> builtShortcuts = new ArrayList<>(config.getShortcutCount());
        // Iterates in the order of the given IDs. An unsupported ID makes getShortcutBuilder throw
        // IllegalArgumentException before the missing drawableId would be unboxed.
        for (String shortcutId : validShortcutIds) {
            Integer drawableId = allShortcutIconsMap.get(shortcutId);
            @SuppressWarnings("ConstantConditions")
            ShortcutInfo shortcutInfo = getShortcutBuilder(shortcutId)
                    .setIcon(Icon.createWithResource(CoreApplication.getInstance(), drawableId))
                    .setIntent(createShortcutIntent(shortcutId, config.getUrlScheme()))
                    .build();
            builtShortcuts.add(shortcutInfo);
        }
        return builtShortcuts;
    }

    /**
     * Builds the full list of shortcuts ShortcutInfo objects whose IDs are supported by the client.
     *
     * @return List of ShortcutInfo that has the IDs listed as supported.
     */
    private List<ShortcutInfo> buildAllShortcuts() {
        // Get all ids supported by the client
        List<String> allShortcutIds = config.getShortcutIds();
        return buildShortcuts(allShortcutIds);
    }

    /**
     * Checks the number of current dynamic shortcuts: when there are none, all supported shortcuts are set;
     * when there are fewer than supported, the missing ones are added.
     */
    @SuppressWarnings("unused")
    public void checkShortcutCount(){
        if(!config.isSupported()) {
            return;
        }
        // Counts dynamic shortcuts only; pinned ones are not included.
        int shortcutCount = config.getShortcutManager().getDynamicShortcuts().size();
        adjustShortcuts(shortcutCount);
    }

    /**
     * With the three supported IDs: a count of 0 sets all three, 1 or 2 adds the missing ones, and
     * 3 or more changes nothing.
     */
    void adjustShortcuts(int currShortcutCount) {

        if(!config.isSupported()) {
            return;
        }

        // Get the total number of shortcuts supported by the client
        int supportedShortcutCount = config.getShortcutCount();

        // Check if the shortcuts needs a complete reset (all supported shortcuts are set)
        boolean isShortcutAdjustmentNeeded = currShortcutCount == 0;
        boolean isShortcutReplacementNeeded = currShortcutCount < supportedShortcutCount;

        if (isShortcutAdjustmentNeeded) {
            setShortcuts(buildAllShortcuts());
        } else if (isShortcutReplacementNeeded) {
            addShortcuts(buildRemainingShortcuts());
        }
    }

    /**
     * Adds the given ShortcutInfo item(s) to the dynamic shortcuts instead of overriding them with
     * setDynamicShortcuts.
     *
     * @param builtShortcuts The list of already built shortcuts.
     */
    void addShortcuts(List<ShortcutInfo> builtShortcuts) {
        if(!config.isSupported()) {
            return;
        }
        // addDynamicShortcuts keeps the existing dynamic shortcuts and adds the given ones.
        config.getShortcutManager().addDynamicShortcuts(builtShortcuts);
    }

    /**
     * Track from the shortcutId stored in the extras, invoking the public events tracking after the target activity
     * has been opened.
     * The shortcut id must be valid.
     *
     * @param extras The extras contained in the intent of the invoked target activity.
     */
    public void trackShortcutOpened(Bundle extras) {
        String id = null;
        if (extras != null) {
            // This key must match the one written by putShortcutId.
            id = extras.getString("EcgShortcuts_Extra_ShortcutId");
        }
        // isValidShortcut rejects null first, so the switch on id never sees null.
        if (config.isSupported() && config.isValidShortcut(id)) {
            switch (id) {
                case "shortcutmyads":
                    analytics.trackMyAdsOpened();
                    break;
                case "shortcutpost":
                    analytics.trackPostAdOpened();
                    break;
                case "shortcutsearch":
                    analytics.trackSearchAdsOpened();
                    break;
            }
        }
    }

    /**
     * Put a shortcutId to the given bundle only if valid and supported, based on the given id.
     * Use the bundle extras after getting the intent used to start target activity.
     *
     * @param bundle Bundle that will contain the shortcut id.
     * @param id The shortcut id to be added to the bundle extras.
     */
    public void putShortcutId(Bundle bundle, String id) {
        if (config.isSupported() && config.isValidShortcut(id)) {
            // The bundle is left unchanged for invalid IDs or below API 25.
            bundle.putString("EcgShortcuts_Extra_ShortcutId", id);
        }
    }

    /**
     * Gets the ShortcutInfo builder as a function of the supported {@code shortcutId}, whose labels (short and long)
     * will be set to the builder and returned.
     *
     * @param shortcutId The shortcut id, which must be supported.
     * @return The ShortcutBuilder with its resource labels (short and long)
     */
    ShortcutInfo.Builder getShortcutBuilder(String shortcutId) {
        // The builder carries only the ID and labels; buildShortcuts adds the icon and intent.
        switch (shortcutId) {
            case "shortcutsearch":
                return config.buildSearchShortcut();
            case "shortcutmyads":
                return config.buildMyAdsShortcut();
            case "shortcutpost":
                return config.buildPostShortcut();
            default:
                throw new IllegalArgumentException("Invalid shortcut id to build shortcut labels");
        }
    }

    Intent createShortcutIntent(String shortcutId, String appScheme) {
        Uri uri;
        switch (shortcutId) {
            case "shortcutsearch":
                uri = Uri.parse(appScheme + "://shortcutsearch");
                break;
            case "shortcutmyads":
                uri = Uri.parse(appScheme + "://shortcutmyads");
                break;
            case "shortcutpost":
                uri = Uri.parse(appScheme + "://shortcutpost");
                break;
            default:
                throw new IllegalArgumentException("Invalid shortcut id to build shortcut target");
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    /**
     * Resolves the class name of the activity to open for the given shortcut uri.
     */
    public String resolveActivityName(Uri uri) {

        String activityName;
        // A blank or unsupported host falls back to HomeActivity.
        String shortcutId = uri.getHost();
        if (!config.isValidShortcut(shortcutId)) {
            activityName = HomeActivity.class.getName();
            return activityName;
        }

        switch (shortcutId) {
            case "shortcutsearch":
                // A search shortcut without a keyword opens browsing, and with a keyword it opens
                // the search result list.
                activityName = TextUtils.isEmpty(uriParser.parseSearchUri(uri).getKeyword()) ?
                        BrowseAdListActivity.class.getName() : SearchAdListActivity.class.getName();
                break;
            case "shortcutmyads":
                activityName = MyAdsActivity.class.getName();
                break;
            case "shortcutpost":
                activityName = PostActivity.class.getName();
                break;
            // Reached only if the supported list gains an ID that has no case here.
            default:
                activityName = HomeActivity.class.getName();
                break;
        }
        return activityName;
    }

    /**
     * Configuration for the dynamic shortcuts, such as the url scheme, the context and the supported ids.
     */
    static class ShortcutConfig {

        private final Context context;
        private final String urlScheme;

        private ShortcutManager shortcutManager;

        /**
         * This list sets both the supported IDs and the build order. A new ID also needs cases in
         * getShortcutBuilder, createShortcutIntent and getIconMap, or building throws.
         */
        private final List<String> shortcutIds = new ArrayList<String>() {{
            add("shortcutsearch");
            add("shortcutpost");
            add("shortcutmyads");
        }};

        ShortcutConfig(Context context) {
            // Keeps the application context, so passing an activity does not tie this config to
            // that activity's lifetime.
            this.context = context.getApplicationContext();
            this.urlScheme = context.getString(R.string.url_scheme);
        }

        ShortcutInfo.Builder buildMyAdsShortcut() {
            return new ShortcutInfo.Builder(context, "shortcutmyads")
                    .setShortLabel(context.getString(R.string.my_ads_shortcut_short_label))
                    .setLongLabel(context.getString(R.string.my_ads_shortcut_long_label));
        }

        ShortcutInfo.Builder buildPostShortcut() {
            return new ShortcutInfo.Builder(context, "shortcutpost")
                    .setShortLabel(context.getString(R.string.post_shortcut_short_label))
                    .setLongLabel(context.getString(R.string.post_shortcut_long_label));
        }

        ShortcutInfo.Builder buildSearchShortcut() {
            return new ShortcutInfo.Builder(context, "shortcutsearch")
                    .setShortLabel(context.getString(R.string.search_shortcut_short_label))
                    .setLongLabel(context.getString(R.string.search_shortcut_long_label));
        }

        int getShortcutCount() {
            return shortcutIds.size();
        }

        /**
         * Returns the live list; buildRemainingShortcuts copies it before removing entries.
         */
        List<String> getShortcutIds() {
            return shortcutIds;
        }

        @SuppressWarnings("ConstantConditions")
        ShortcutManager getShortcutManager() {
            if (shortcutManager == null) {
                shortcutManager = context.getSystemService(ShortcutManager.class);
            }
            return shortcutManager;
        }

        /**
         * Return the supported icons mapped by their id.
         *
         * @return the mapped shortcut icon supported.
         */
        HashMap<String, Integer> getIconMap() {
            List<String> shortcutIds = getShortcutIds();
            // Map the shortcut icon drawables to their supported ids
            HashMap<String, Integer> iconMap = new HashMap<>();
            for (String shortcutId : shortcutIds) {
                switch (shortcutId) {
                    case "shortcutsearch":
                        iconMap.put("shortcutsearch", R.drawable.app_shortcut_search_ads);
                        break;
                    case "shortcutpost":
                        iconMap.put("shortcutpost", R.drawable.app_shortcut_post_ad);
                        break;
                    case "shortcutmyads":
                        iconMap.put("shortcutmyads", R.drawable.app_shortcut_my_ads);
                        break;
                }
            }
            return iconMap;
        }

        String getUrlScheme() {
            return urlScheme;
        }

        boolean isSupported() {
            // N_MR1 is API 25, matching the class's @TargetApi(25).
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
        }

        boolean isValidShortcut(String id) {
            return !StringUtils.isBlank(id) && shortcutIds.contains(id);
        }
    }

}
