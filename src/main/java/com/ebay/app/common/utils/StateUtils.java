/*
 * Keeps app-wide settings and small pieces of state in SharedPreferences, spread over three files:
 * the main app file, a separate file for search keyword history, and a login data file for the
 * oauth response, tokens and an unsubscribe flag. Getters read the file on each call and setters
 * go through private helpers, mostly with apply, so values survive restarts and every instance
 * sees the same data. Locations, the recent location list and the thumbnail map are stored as Gson
 * JSON strings. Some defaults come from AppSettingsImpl or AppConfig, so an unset key can read
 * differently between builds or configurations.
 */
package com.ebay.app.common.utils;

import com.ebay.app.permissions.PermissionsChecker;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.ebay.app.common.analytics.CrashlyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationCache;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.category.CategoryCache;
import com.ebay.app.userAccount.EcgOauthResponseSaveException;
import com.ebay.app.userAccount.models.OauthAuthentication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.logging.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to manage global state. You can consider all member variables in this class
 * to be essentially global. Keep this in mind if you're adding new variables.
 *
 */
public class StateUtils {
    /**
     * Log tag used when stored JSON for recent locations or thumbnails fails to parse and the
     * default is returned instead.
     */
    private static final String logTag = AppLog.tagFor(StateUtils.class);
    /******************************************************************************
     * <p/>
     * Debug settings.
     * <p/>
     ******************************************************************************/

    private static final String SHOW_ANALYTICS_OVERLAY = "showAnalyticsOverlay";
    /**
     * Not a stored preference: the permission is asked of PermissionsChecker on every call, so the
     * result follows runtime grants and revocations.
     */
    public boolean isLocationPermissionGranted() {
        return PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.LOCATION);
    }

    /**
     * Returns the main app file, the same one every private helper below reads and writes, so
     * edits made through it are seen by the typed getters.
     */
    public SharedPreferences getSharedPreferences() {
        return CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean isShowAnalyticsOverlay() {
        return getBoolean(SHOW_ANALYTICS_OVERLAY, false);
    }
    public void setShowAnalyticsOverlay(boolean show) {
        saveBoolean(SHOW_ANALYTICS_OVERLAY, show);
    }

    private static final String SMAATO_TEST_ADS = "smaatoTestAds";
    public boolean isSmaatoTestAds() {
        return getBoolean(SMAATO_TEST_ADS, false);
    }
    public void setSmaatoTestAds(boolean show) {
        saveBoolean(SMAATO_TEST_ADS, show);
    }

    private static final String SRP_AD_LIST_DEBUG = "srpAdListDebug";
    public boolean isSrpAdListDebug() {
        // Defaults to the build type, so a debug build shows this until it is switched off and a
        // release build hides it until switched on; once a value is stored, the stored value wins.
        return getBoolean(SRP_AD_LIST_DEBUG, AppSettingsImpl.getInstance().isDebugBuild());
    }
    public void setSrpAdListDebug(boolean show) {
        saveBoolean(SRP_AD_LIST_DEBUG, show);
    }

    /********************************************************************
     * State.
     ********************************************************************/
    private static final String SHARE_FEATURE = "shareFeature";
    public boolean isShareFeature() {
        return getBoolean(SHARE_FEATURE, false);
    }
    public void setShareFeature(boolean useShareFeature) {
        saveBoolean(SHARE_FEATURE, useShareFeature);
    }

    /******************************************************************************
     * <p/>
     * Ad Filter Settings.
     * <p/>
     ******************************************************************************/
    private static final String USE_EMAIL_CONTACT = "useEmailContact";
    public void setUseEmailContact(boolean emailContactEnabled) {
        saveBoolean(USE_EMAIL_CONTACT, emailContactEnabled);
    }
    /**
     * Both contact filters default to true, so on a fresh install, or after the key is removed,
     * contact counts as allowed.
     */
    public boolean isUseEmailContact() {
        return getBoolean(USE_EMAIL_CONTACT, true);
    }

    private static final String USE_PHONE_CONTACT = "usePhoneContact";
    public void setUsePhoneContact(boolean phoneContactEnabled) {
        saveBoolean(USE_PHONE_CONTACT, phoneContactEnabled);
    }
    public boolean isUsePhoneContact() {
        return getBoolean(USE_PHONE_CONTACT, true);
    }
    /**
     * Removing the key instead of writing false lets isUsePhoneContact fall back to its default of
     * true.
     */
    public void clearUsePhoneContact() {
        SharedPreferences.Editor edit = CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.remove(USE_PHONE_CONTACT);
        edit.apply();
    }

    private static final String SEARCH_DISTANCE = "searchDistance";
    public void setSearchDistance(String searchDistance) {
        // With search distance disabled in AppConfig the value is dropped and nothing is stored or
        // removed.
        if(AppConfig.getInstance().isSearchDistanceEnabled()) {
            // A null distance removes the key, after which the getter returns the AppConfig
            // default distance.
            saveOrRemoveString(SEARCH_DISTANCE, searchDistance);
        }
    }
    public String getSearchDistance() {
        if(AppConfig.getInstance().isSearchDistanceEnabled()) {
            return getString(SEARCH_DISTANCE, AppConfig.getInstance().getDefaultSearchDistance());
        } else {
            // While the feature is off, any previously stored distance is ignored and the fixed
            // string "0" is returned.
            return "0";
        }
    }

    /******************************************************************************
     * <p/>
     * Misc Settings.
     * <p/>
     ******************************************************************************/
    private static final String GOOGLE_PLAY_CHECK = "googlePlayCheck";
    public void setGooglePlayCheck(boolean googlePlayCheck) {
        saveBoolean(GOOGLE_PLAY_CHECK, googlePlayCheck);
    }

    public boolean isGooglePlayCheck() {
        return getBoolean(GOOGLE_PLAY_CHECK, false);
    }

    private static final String LOG_API_CHECK = "logApiCheck";
    public void setLogApiCheck(boolean logApiCheck) {
        saveBoolean(LOG_API_CHECK, logApiCheck);
    }

    public boolean isLogApiCheck() {
        // Like the list debug flag, this defaults to whether the app is a debug build.
        return getBoolean(LOG_API_CHECK, AppSettingsImpl.getInstance().isDebugBuild());
    }

    private static final String DFP_ENV_QA = "dfpEnvQa";
    public boolean isDfpEnvQa() {
        return getBoolean(DFP_ENV_QA, false);
    }
    public void setDfpEnvQa(boolean dfpEnvQa) {
        saveBoolean(DFP_ENV_QA, dfpEnvQa);
    }

    private static final String ALGOLIA_PROD_INDEX_KEY = "enableAlgoliaProdIndex";
    public void setEnableAlgoliaProdIndex(boolean enable){
        saveBoolean(ALGOLIA_PROD_INDEX_KEY, enable);
    }
    public boolean isEnableAlgoliaProdIndex(){
        return getBoolean(ALGOLIA_PROD_INDEX_KEY, false);
    }

    private static final String USE_MAP_SEARCH = "useMapSearch";
    public boolean isUseMapSearch() {
        return getBoolean(USE_MAP_SEARCH, false);
    }
    public void setUseMapSearch(boolean value) {
        saveBoolean(USE_MAP_SEARCH, value);
    }

    private static final String USE_GPS_LOCATION_ON_HOME_FEED = "useGpsLocationOnHomeFeed";
    public boolean isUseGpsLocationOnHomeFeed() {
        // Unlike most flags here, this one defaults to true.
        return getBoolean(USE_GPS_LOCATION_ON_HOME_FEED, true);
    }
    public void setUseGpsLocationOnHomeFeed(boolean value) {
        saveBoolean(USE_GPS_LOCATION_ON_HOME_FEED, value);
    }

    private static final String USE_NAV_BAR = "useNavBar";
    public boolean isUseNavBar() {
        return getBoolean(USE_NAV_BAR, false);
    }
    public void setUseNavBar(boolean value) {
        saveBoolean(USE_NAV_BAR, value);
    }

    private static final String UNIVERSAL_LOCATION_USE_FULL_ADDRESS = "universalLocationUseFullAddress";
    public boolean isUniversalLocationUseFullAddress() {
        return getBoolean(UNIVERSAL_LOCATION_USE_FULL_ADDRESS, false);
    }
    public void setUniversalLocationUseFullAddress(boolean value) {
        saveBoolean(UNIVERSAL_LOCATION_USE_FULL_ADDRESS, value);
    }

    private static final String ENABLE_NOTIFICATION_CENTER = "enableNotificationCenter";
    public boolean isEnableNotificationCenter() {
        return getBoolean(ENABLE_NOTIFICATION_CENTER, false);
    }
    public void setEnableNotificationCenter(boolean value) {
        saveBoolean(ENABLE_NOTIFICATION_CENTER, value);
    }

    private static final String RECENT_AD_SENSE_QUERY_STRING = "RecentAdSenseQueryString";
    private static final String RECENT_AD_SENSE_QUERY_TIMESTAMP = "RecentAdSenseQueryTimeStamp";
    private static final String RECENT_AD_SENSE_QUERY_CHANGED = "RecentAdSenseQueryChanged";
    /**
     * The query, its timestamp and the changed flag go into one editor and are applied together,
     * so a reader never sees a new query without the flag; the flag then stays true until
     * clearRecentAdSenseQueryChanged removes it.
     */
    public void setRecentAdSenseQuery(String query, long timestamp) {
        SharedPreferences.Editor edit = CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.putString(RECENT_AD_SENSE_QUERY_STRING, query);
        edit.putLong(RECENT_AD_SENSE_QUERY_TIMESTAMP, timestamp);
        edit.putBoolean(RECENT_AD_SENSE_QUERY_CHANGED, true);
        edit.apply();
    }
    public boolean isRecentAdSenseQueryChanged() {
        SharedPreferences prefs =
                CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(RECENT_AD_SENSE_QUERY_CHANGED, false);
    }
    /**
     * Removing the flag makes isRecentAdSenseQueryChanged read its default of false; the stored
     * query and timestamp are kept.
     */
    public void clearRecentAdSenseQueryChanged() {
        SharedPreferences.Editor edit = CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        edit.remove(RECENT_AD_SENSE_QUERY_CHANGED);
        edit.apply();
    }

    /******************************************************************************
     * <p/>
     * Search Settings.
     * <p/>
     ******************************************************************************/
    private static final String SEARCH_CATEGORY_PROMPT = "browseCategoryId";
    public void setBrowseCategoryId(String categoryId) {
        // A categoryId equal to the value from CategoryCache.getRootCategoryId() leaves the
        // stored id untouched. A null categoryId is never equal to it, so null removes the key.
        if (!CategoryCache.getRootCategoryId().equals(categoryId)) {
            saveOrRemoveString(SEARCH_CATEGORY_PROMPT, categoryId);
        }
    }
    /**
     * Returns null when no category was stored or a null id removed it; a root category id passed
     * to the setter never reaches storage.
     */
    public String getBrowseCategoryId() {
        return getString(SEARCH_CATEGORY_PROMPT, null);
    }

    private static final String SEARCH_CATEGORY_ID = "searchCategoryId";
    public void setSearchCategoryId(String categoryId) {
        saveOrRemoveString(SEARCH_CATEGORY_ID, categoryId);
    }
    public String getSearchCategoryId() {
        return getString(SEARCH_CATEGORY_ID, null);
    }

    private static final String POST_AD_CATEGORY_ID = "postAdCategoryId";
    public void setPostAdCategoryId(String categoryId) {
        saveOrRemoveString(POST_AD_CATEGORY_ID, categoryId);
    }
    public String getPostAdCategoryId() {
        return getString(POST_AD_CATEGORY_ID, null);
    }

    private static final String SEARCH_LOCATION_ID = "searchLocationId";
    public List<String> getSearchLocationIds() {
        // Only the first element of whatever splitToList returns is kept; it is copied into a new
        // list, and an empty split gives an empty list rather than null.
        List<String> ids = FormatUtils.splitToList(getString(SEARCH_LOCATION_ID, null));
        if (ids.size() > 0) {
            // The double-brace form builds an anonymous ArrayList subclass that holds the single
            // id.
            return new ArrayList<String>() {{ add(ids.get(0)); }};
        } else {
            return new ArrayList<String>();
        }
    }

    /**
     * Saves the ids joined by commas, e.g. ["12","34"] becomes "12,34"; an empty list stores an
     * empty string rather than removing the key, since join returns "" in that case.
     */
    public void setSearchLocationIds(List<String> locationIds) {
        saveOrRemoveString(SEARCH_LOCATION_ID, TextUtils.join(",", locationIds));
        if(AppConfig.getInstance().shouldSaveLocationObjects()) {
            // When AppConfig asks for location objects, the first id is also looked up in
            // LocationCache and that Location is stored as JSON, so the list must hold at least
            // one id on this path; a cache miss keeps the previous Location.
            setSearchLocation(LocationCache.getInstance().getItemsById().get(locationIds.get(0)));
        }
    }

    private static final String HOME_SEARCH_LOCATION_ID = "homeSearchLocationId";
    /**
     * Same first-id-only rule as getSearchLocationIds, applied to the home search key.
     */
    public List<String> getHomeSearchLocationIds() {
        List<String> ids = FormatUtils.splitToList(getString(HOME_SEARCH_LOCATION_ID, null));
        if (!ids.isEmpty()) {
            return new ArrayList<String>() {{ add(ids.get(0)); }};
        }

        return new ArrayList<String>();
    }

    /**
     * Mirrors setSearchLocationIds for the home keys, including the non-empty list needed when
     * location objects are saved.
     */
    public void setHomeSearchLocationIds(List<String> locationIds) {
        saveOrRemoveString(HOME_SEARCH_LOCATION_ID, TextUtils.join(",", locationIds));
        if(AppConfig.getInstance().shouldSaveLocationObjects()) {
            setHomeSearchLocation(LocationCache.getInstance().getItemsById().get(locationIds.get(0)));
        }
    }

    private static final String POST_AD_LOCATION_ID = "postAdLocationId";
    public String getPostAdLocationId() {
        return getString(POST_AD_LOCATION_ID, null);
    }

    public void setPostAdLocationId(String locationId) {
        saveOrRemoveString(POST_AD_LOCATION_ID, locationId);
    }

    private static final String RECENT_SEARCH_URL = "recentSearchUrl";
    public String getRecentSearchUrl() {
        return getString(RECENT_SEARCH_URL, null);
    }
    public void setRecentSearchUrl(String recentSearch) {
        saveOrRemoveString(RECENT_SEARCH_URL, recentSearch);
    }

    /******************************************************************************
     * <p/>
     * Notification Settings.
     * <p/>
     ******************************************************************************/
    private static final String REPORT_WIFI_CONNECTED = "reportWifiConnected";
    public boolean isReportWifiConnected() {
        return getBoolean(REPORT_WIFI_CONNECTED, false);
    }
    public void setReportWifiConnected(boolean reportWifiConnected) {
        saveBoolean(REPORT_WIFI_CONNECTED, reportWifiConnected);
    }

    /******************************************************************************
     * <p/>
     * EbaySearchKeywordsPrefs Settings.
     * <p/>
     ******************************************************************************/
    private static final String SEARCH_KEYWORDS_PREFERENCE_NAME = "EbaySearchKeywordsPrefs";
    private static final String ECG_SEARCH_KEYWORDS = "EcgSearchKeywords";
    /**
     * getEcgSearchKeywords returns at most this many of the newest history slots.
     */
    private static final int RECENT_SEARCH_KEYWORD_COUNT = 5;
    /**
     * trimSearchKeywords cuts the stored history down to this many entries, dropping the oldest.
     */
    private static final int MAX_SEARCH_KEYWORDS = 15;

    /**
     * Builds a newest-first, comma-joined list from a history stored oldest first: the loop walks
     * backward from the last entry and stops after the five latest slots. For a stored
     * "a,b,c,d,e,f,g" it visits indexes 6 down to 2 and returns "g,f,e,d,c". Blank entries are
     * skipped but still use up a slot, so fewer than five terms can come back.
     */
    public String getEcgSearchKeywords() {
        String searchTermHistoryStr = null;
        SharedPreferences prefs =
                CoreApplication.getInstance().getSharedPreferences(SEARCH_KEYWORDS_PREFERENCE_NAME, Context.MODE_PRIVATE);
        searchTermHistoryStr = prefs.getString(ECG_SEARCH_KEYWORDS, null);
        if (TextUtils.isEmpty(searchTermHistoryStr)) {
            return "";
        }

        String[] recentSearchTerms = searchTermHistoryStr.split(",");
        // split drops trailing empty strings, so a history made only of commas, such as ",,",
        // yields an empty array and ends here.
        if (recentSearchTerms.length == 0) {
            return "";
        }

        int stopIndex = 0;
        int startIndex = recentSearchTerms.length - 1;
        if ( recentSearchTerms.length > RECENT_SEARCH_KEYWORD_COUNT ) {
            stopIndex = recentSearchTerms.length - RECENT_SEARCH_KEYWORD_COUNT;

        }
        StringBuilder sb = new StringBuilder("");
        for ( int i = startIndex; i >= stopIndex ; i-- ) {

            String searchTerm = recentSearchTerms[i];
            if ( searchTerm == null || searchTerm.trim().length() == 0 ) {
                continue;
            }
            sb.append(searchTerm.trim());
            sb.append(",");
        }
        String returnTerm = sb.toString().trim();

        if (!TextUtils.isEmpty(returnTerm)) {
            // Cuts the comma left after the last appended term; when every slot was blank the
            // builder stays empty and "" is returned.
            return returnTerm.substring(0,  returnTerm.length() - 1);
        } else {
            return returnTerm;
        }
    }

    /**
     * Null or empty terms are ignored, and a term equal to the newest stored entry is not recorded
     * again. Commas become spaces before saving because the history uses commas as separators,
     * e.g. "red, bike" is stored as "red  bike".
     */
    public void addEcgSearchKeyword(String searchTerm) {
        if (TextUtils.isEmpty(searchTerm)) {
            return;
        }
        SharedPreferences prefs =
                CoreApplication.getInstance().getSharedPreferences(SEARCH_KEYWORDS_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Reads with an empty-string default rather than null, so the length check below cannot
        // fail on a missing key.
        String searchTermHistoryStr = prefs.getString(ECG_SEARCH_KEYWORDS, "");

        List<String> searchTermHistoryList;
        if (searchTermHistoryStr.length() > 0) {
            // Arrays.asList gives a fixed-size view, which is enough because the list is only read
            // here.
            searchTermHistoryList = Arrays.asList(searchTermHistoryStr.split(","));
        } else {
            searchTermHistoryList = new ArrayList<>();
        }

        String lastTerm = "";
        int termCount = searchTermHistoryList.size();
        if (termCount > 0) {
            // Only the newest entry is compared, so a term searched earlier but not last is
            // appended again as a new entry.
            lastTerm = searchTermHistoryList.get(termCount - 1);
        }
        if ( !searchTerm.equals(lastTerm)) {
            saveSearchKeywords(prefs, searchTermHistoryStr, searchTerm.replaceAll(",", " "));
        }

    }

    /**
     * Appends a search term to the stored history; the history is trimmed once the change is written.
     */
    private void saveSearchKeywords(SharedPreferences prefs, String searchTermHistoryStr, String searchTerm) {
        // Joins with a comma, or stores the term alone when there is no history yet, so the string
        // never starts with a comma.
        String newHistory = searchTermHistoryStr.length() > 0
                ? searchTermHistoryStr.concat(",").concat(searchTerm) : searchTerm;
        // Trimming runs from the change callback, after this write is applied. The trim's own
        // write fires the callback again, but by then the history is within the limit and
        // trimSearchKeywords returns before writing.
        prefs.registerOnSharedPreferenceChangeListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                trimSearchKeywords(prefs);
            }
        });
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(ECG_SEARCH_KEYWORDS, newHistory);
        edit.apply();
    }

    /**
     * Drops the oldest search terms when the history holds more than the maximum.
     */
    void trimSearchKeywords(SharedPreferences prefs) {
        // The history is read back from prefs because the callback passes only the changed key,
        // not its value.
        String searchTermHistoryStr = prefs.getString(ECG_SEARCH_KEYWORDS, null);
        if (TextUtils.isEmpty(searchTermHistoryStr)) {
            return;
        }

        String[] searchTerms = searchTermHistoryStr.split(",");
        // Returning early at or below the limit avoids a write that would notify the change
        // listener once more.
        if (searchTerms.length <= MAX_SEARCH_KEYWORDS) {
            return;
        }

        StringBuilder sb = new StringBuilder("");
        // Starts at the first index to keep: with 17 stored terms the loop copies indexes 2 to 16,
        // the newest 15. Blank entries in that range are dropped, so fewer than 15 terms may be
        // stored.
        for (int i = searchTerms.length - MAX_SEARCH_KEYWORDS; i < searchTerms.length; i++) {
            String searchTerm = searchTerms[i];
            if (searchTerm != null && searchTerm.trim().length() != 0) {
                sb.append(searchTerm.trim());
                sb.append(",");
            }
        }
        String trimmed = sb.toString().trim();
        // Removes the trailing comma; if every kept entry was blank, an empty string is stored.
        String newHistory = !TextUtils.isEmpty(trimmed) ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(ECG_SEARCH_KEYWORDS, newHistory);
        edit.apply();
    }

    /**
     * Utility method - Set String value
     * @param key String
     * @param value String
     */
    private void saveOrRemoveString(String key, String value) {
        // An empty string is stored as is, and getters then return it instead of their default;
        // only null removes the key.
        SharedPreferences.Editor edit = CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
        if(value == null) { // remove if null
            edit.remove(key);
        } else {
            edit.putString(key, value);
        }
        edit.apply();
    }

    /**
     * Utility method - Get String value
     * @param key String
     * @param defaultValue String
     */
    private String getString(String key, String defaultValue) {
        SharedPreferences prefs =
                CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    /**
     * Utility method - Set boolean value
     * @param key String
     * @param value boolean
     */
    private void saveBoolean(String key, boolean value) {
        CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    /**
     * Utility method - Get boolean value
     * @param key String
     * @param defaultValue boolean
     */
    private boolean getBoolean(String key, boolean defaultValue) {
        return CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * Utility method - Set int value
     * @param key String
     * @param value int
     */
    private void saveInt(String key, int value) {
        CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * Utility method - Get int value
     * @param key String
     * @param defaultValue int
     */
    private int getInt(String key, int defaultValue) {
        return CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * Utility method - Set long value
     * @param key String
     * @param value long
     */
    private void saveLong(String key, long value) {
        CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }


    /**
     * Utility method - Set object value.
     * @param key String
     * @param value Object
     */
    private void saveJson(String key, Object value) {
        // A null value leaves any stored JSON in place rather than clearing it.
        if (value == null) {
            return;
        }

        Gson gson = new Gson();
        String valueJson = gson.toJson(value);
        CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(key, valueJson).apply();
    }

    /**
     * Utility method - Get object value.
     * @param key String
     * @param defaultValue T
     */
    private <T> T getObject(String key, T defaultValue, Class<T> type) {
        // Only a missing key yields defaultValue; malformed JSON is not caught here, so a
        // JsonSyntaxException from fromJson reaches the caller.
        String json = CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (json != null) {
            Gson gson = new Gson();
            return gson.fromJson(json, type);
        } else {
            return defaultValue;
        }
    }

    private static final String SEARCH_LOCATION = "searchLocation";

    public Location getSearchLocation() {
        return getObject(SEARCH_LOCATION, null, Location.class);
    }

    /**
     * A null location, as from a cache miss in the id setters, leaves the earlier stored location
     * unchanged.
     */
    private void setSearchLocation(Location location) {
        if(location != null) {
            saveJson(SEARCH_LOCATION, location);
        }
    }

    /**
     * Gson class doesn't allow the type of a generic type to be stored. Wrapping the Map and List as
     * inner sub-classes allows us to extract the type correctly.
     */
    class StringMapTypeToken extends TypeToken<Map<String, String>> {}
    class PairListTypeToken extends TypeToken<List<Pair<List<String>, String>>> {}

    private static final String HOME_SEARCH_LOCATION = "homeSearchLocation";
    public Location getHomeSearchLocation() {
        return getObject(HOME_SEARCH_LOCATION, null, Location.class);
    }

    private void setHomeSearchLocation(Location location) {
        if(location != null) {
            saveJson(HOME_SEARCH_LOCATION, location);
        }
    }

    private static final String RECENT_LOCATIONS_LIST = "recentLocations";
    /**
     * Newest entry first, as written by addRecentLocation; an unset key or unreadable JSON yields
     * an empty list.
     */
    public List<Pair<List<String>, String>> getRecentLocations() {
        return loadRecentLocations(RECENT_LOCATIONS_LIST, new ArrayList<>());
    }

    /**
     * Returns the first id of the newest entry, or null when the list is empty, its first entry is
     * null, or that entry's id list is empty.
     */
    public String getMostRecentLocationId() {
        List<Pair<List<String>, String>> locations = getRecentLocations();
        if(!locations.isEmpty() &&
                locations.get(0) != null &&
                !locations.get(0).first.isEmpty()) {
            return locations.get(0).first.get(0);
        }

        return null;
    }

    private void saveRecentLocations(String key, List<Pair<List<String>, String>> locations) {
        if (locations == null) {
            return;
        }

        Gson gson = new Gson();
        String jsonList = gson.toJson(locations);
        CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(key, jsonList).apply();
    }

    private static final int MAX_RECENT_LOCATION_SIZE = 5;
    /**
     * Moves an equal existing entry to the front instead of duplicating it, then caps the list at
     * five. Equality compares the id list and the name, so the same ids under another name count
     * as a separate entry. With [A,B,C,D,E] stored, adding C gives [C,A,B,D,E] and adding a new F
     * gives [F,A,B,C,D]. A null id list or name is ignored.
     */
    public void addRecentLocation(List<String> locIdList, String locName) {
        if (locIdList == null || locName == null) {
            return;
        }

        Pair<List<String>, String> recentLoc = new Pair<>(locIdList, locName);
        List<Pair<List<String>, String>> recentLocations = getRecentLocations();
        Integer recentLocIndex = indexOfRecentLocation(recentLoc, recentLocations);

        if (recentLocIndex != null) {
            // intValue() selects remove(int index); passing the Integer would call remove(Object)
            // and search for an equal element instead.
            recentLocations.remove(recentLocIndex.intValue());
        }

        recentLocations.add(0, recentLoc);
        // Lists stored through this method hold at most five entries, so adding one overflows by
        // at most one and a single removal of the oldest restores the cap.
        if (recentLocations.size() > MAX_RECENT_LOCATION_SIZE) {
            recentLocations.remove(recentLocations.size() - 1);
        }
        saveRecentLocations(RECENT_LOCATIONS_LIST, recentLocations);
    }

    private List<Pair<List<String>, String>> loadRecentLocations(String key, List<Pair<List<String>, String>> defaultValue) {
        String jsonPairList = CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "");
        // A missing or empty value returns defaultValue; unreadable JSON is logged and also
        // returns defaultValue.
        if (!TextUtils.isEmpty(jsonPairList)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(jsonPairList, new PairListTypeToken().getType());
            } catch (JsonSyntaxException e) {

                AppLog.error(logTag, e.toString());
                return defaultValue;

            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Returns null rather than -1 when no equal entry exists; the comparison uses Pair.equals on
     * both parts.
     */
    private Integer indexOfRecentLocation(Pair<List<String>, String> recentLoc, List<Pair<List<String>, String>> recentLocations) {
        for (int currentIndex = 0; currentIndex < recentLocations.size(); currentIndex++) {
            if (recentLoc.equals(recentLocations.get(currentIndex))) {
                return currentIndex;
            }
        }
        return null;
    }

    /**
     * Utility method - Get Saved Search Thumbnails map
     *
     */
    private Map<String, String> getSavedSearchThumbnails() {
        // The "savedSearchThumbnails" key is repeated literally in the put and remove methods
        // below; all three must stay equal.
        return loadSavedSearchThumbnails("savedSearchThumbnails", new HashMap<String, String>());
    }

    /**
     * Utility method - Set Saved Search Thumbnails map
     * @param key String
     * @param hashMap Map
     */
    private void saveSavedSearchThumbnails(String key, Map<String, String> hashMap) {
        if (hashMap == null) {
            return;
        }

        Gson gson = new Gson();
        String jsonSearchThumbnailsList = gson.toJson(hashMap);
        CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(key, jsonSearchThumbnailsList).apply();
    }

    /**
     * Utility method - Get Saved Search Thumbnails.
     * @param key String
     * @param defaultValue Map
     */
    private Map<String, String> loadSavedSearchThumbnails(String key, Map<String, String> defaultValue) {
        String jsonUrlList = CoreApplication.getInstance().getSharedPreferences(APP_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "");
        if (!TextUtils.isEmpty(jsonUrlList)) {
            try {
                Gson gson = new Gson();
                // On unreadable JSON the empty default map is returned, so the next put rewrites
                // the key with only the new entry and the unreadable data is dropped.
                return gson.fromJson(jsonUrlList, new StringMapTypeToken().getType());
            } catch (JsonSyntaxException e) {

                AppLog.error(logTag, e.toString());
                return defaultValue;

            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Clears a search thumbnail url with the given guid.
     * @param guid
     */
    public void removeSavedSearchThumbnail(String guid) {
        // Loads the whole map, changes it and writes it back as one JSON string; removing an
        // absent guid rewrites the map unchanged.
        Map<String, String> thumbnails = getSavedSearchThumbnails();
        thumbnails.remove(guid);
        saveSavedSearchThumbnails("savedSearchThumbnails", thumbnails);
    }

    /**
     * Puts a search thumbnail url next to the given guid.
     * @param guid
     * @param url The url of the thumbnail.
     */
    public void putSavedSearchThumbnail(String guid, String url) {
        // A guid already present has its url replaced.
        Map<String, String> thumbnails = getSavedSearchThumbnails();
        thumbnails.put(guid, url);
        saveSavedSearchThumbnails("savedSearchThumbnails", thumbnails);
    }

    /**
     * Fetches a search thumbnail url from the guid.
     * @param guid
     */
    public String getSavedSearchThumbnail(String guid) {
        // Null when the guid has no stored thumbnail or the map could not be read.
        return getSavedSearchThumbnails().get(guid);
    }

    /**
     * Utility method - Set oauthAuthentication object value.
     * @param oauthAuthentication OauthAuthentication oauth response object
     */
    public void setOauthAuthentication(OauthAuthentication oauthAuthentication) {
        // Writes to the login data file, not the main app file. A null object is ignored.
        if (oauthAuthentication == null) {
            return;
        }
        Gson gson = new GsonBuilder().create();
        String responseJson = "";
        try {
            responseJson = gson.toJson(oauthAuthentication);
        }
        catch (Exception e) {
            // If Gson throws, the error goes to the crash tracker and responseJson stays empty, so
            // the check below skips the write and the previous response is kept.
            CrashlyticsTracker.INSTANCE.logException(new EcgOauthResponseSaveException("Error creating json from oauth response" , e));
        }
        if (!TextUtils.isEmpty(responseJson)) {
            SharedPreferences.Editor edit = CoreApplication.getInstance().getSharedPreferences(LOGIN_DATA_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
            edit.putString(OAUTH_RESPONSE, responseJson);
            edit.apply();
        }
    }

    private final static String LIBERTY_CONFIGURATION_SOURCE = "libertyConfigurationSource";

    public enum LibertyConfigSource {
        Production,
        Local_Default
    }

    /**
     * Stores the Liberty configuration source.
     */
    public void setLibertyConfigurationSource(LibertyConfigSource source) {
        // Stores the constant's name, e.g. "Local_Default"; source must be non-null because
        // toString is called on it.
        saveOrRemoveString(LIBERTY_CONFIGURATION_SOURCE, source.toString());
    }

    /**
     * Returns the Liberty configuration source, Production by default.
     */
    public String getLibertyConfigurationSource() {
        // Returns the name as a String, not the enum; an unset key reads as "Production".
        return getString(LIBERTY_CONFIGURATION_SOURCE, LibertyConfigSource.Production.toString());
    }

    private final static String MAP_ZOOM_GEOHASH_OPTION = "mapZoomGeohashOption";

    public void setMapZoomGeohashOption(int geohashOption) {
        saveInt(MAP_ZOOM_GEOHASH_OPTION, geohashOption);
    }

    /**
     * The stored value is an index into the AppConfig geohash option list. An index at or beyond
     * the list size is reset to 0 and saved back, e.g. a stored 4 with three options becomes 0, so
     * later reads agree.
     */
    public int getMapZoomGeohashOption() {
        int geoHashOption = getInt(MAP_ZOOM_GEOHASH_OPTION, 0);
        if (geoHashOption >= AppConfig.getInstance().getMapZoomGeohashOptions().size()) {
            geoHashOption = 0;
            setMapZoomGeohashOption(geoHashOption);
        }

        return geoHashOption;
    }

    public boolean isAdSenseDebug() {
        // Defaults to the build type, unlike isAdMobDfpDebug, which defaults to false.
        return getBoolean(ADSENSE_DEBUG, AppSettingsImpl.getInstance().isDebugBuild());
    }
    public void setAdSenseDebug(boolean show) {
        saveBoolean(ADSENSE_DEBUG, show);
    }


    public boolean isAdMobDfpDebug() {
        return getBoolean(ADMOB_DEBUG,false);
    }
    public void setAdMobDfpDebug(boolean show) {
        saveBoolean(ADMOB_DEBUG, show);
    }


    /**
     * Returns 0 until a height has been stored under this key.
     */
    public int getSavedStatusBarHeight() {
        return getInt(STATUS_BAR_HEIGHT, 0);
    }

    private static final String STATUS_BAR_HEIGHT = "savedStatusBarHeight";

    /**
     * Name of the main preference file used by every private helper above.
     */
    private static final String APP_PREFERENCE_NAME = "EbayPrefs";
    /**
     * Separate file holding the oauth response, the access and refresh tokens and the notification
     * unsubscribe flag.
     */
    private static final String LOGIN_DATA_PREFERENCES_NAME = "LoginData";
    private static final String MESSAGE_BOX_PROFILE_TOOLTIP_DISMISSED = "isMessageBoxProfileTooltipDismissed";
    private static final String ADMOB_DEBUG = "adMobDfpDebug";
    private static final String ADSENSE_DEBUG = "adSenseDebug";
    private static final String NAV_BAR_TUTORIAL_SHOWN = "navBarTutorialShown";
    private static final String NOTIFICATION_TOOLTIP_SHOWN = "notificationTooltipShown";
    private static final String X_PROMO_DIALOG_CLICKED_THROUGH = "XPromoDialogClickedThrough";

    /**
     * Debug switch: when true, Liberty ads follow the local page defaults rather than remote config.
     */
    public boolean useClassicHomepage() {
        return getBoolean("useClassicHomepage", false);
    }

    /**
     * Each disable flag in this run defaults to false, so its feature counts as enabled until the
     * flag is stored as true. These keys are written inline, so a setter and its getter must use
     * the same string.
     */
    public void setDisableLeakCanary(boolean disabled) {
        saveBoolean("disableLeakCanary", disabled);
    }

    public boolean isDisableLeakCanary() {
        return getBoolean("disableLeakCanary", false);
    }

    public void setDisableLiberty(boolean disabled) {
        saveBoolean("disableLiberty", disabled);
    }

    public void setDisableAdSense(boolean disabled) {
        saveBoolean("disableAdSense", disabled);
    }

    public boolean isDisableAdSense() {
        return getBoolean("disableAdSense", false);
    }

    public void setDisableAfsh(boolean disabled) {
        saveBoolean("disableAfsh", disabled);
    }

    public boolean isDisableAfsh() {
        return getBoolean("disableAfsh", false);
    }

    public void setDisableDfp(boolean disabled) {
        saveBoolean("disableDfp", disabled);
    }

    public boolean isDisableDfp() {
        return getBoolean("disableDfp", false);
    }

    public boolean isDisableLiberty() {
        return getBoolean("disableLiberty", false);
    }

    public void setDisablePrebid(boolean disabled) {
        saveBoolean("disablePrebid", disabled);
    }

    public boolean isDisablePrebid() {
        return getBoolean("disablePrebid", false);
    }

    public void setDisableSmaato(boolean disabled) {
        saveBoolean("disableSmaato", disabled);
    }

    public boolean isDisableSmaato() {
        return getBoolean("disableSmaato", false);
    }

    public void setDisablePartnership(boolean disabled) {
        saveBoolean("disablePartnership", disabled);
    }

    public boolean isDisablePartnership() {
        return getBoolean("disablePartnership", false);
    }

    public void setLibertyForceBackfill(boolean enabled) {
        saveBoolean("libertyForceBackfill", enabled);
    }

    public boolean isLibertyForceBackfill() {
        return getBoolean("libertyForceBackfill", false);
    }

    /**
     * Defaults to true, so an unset key reads as already shown; the same holds for the
     * notification tooltip below.
     */
    public boolean isNavBarTutorialShown() {
        return getBoolean(NAV_BAR_TUTORIAL_SHOWN, true);
    }
    public void setNavBarTutorialShown(boolean value) {
        saveBoolean(NAV_BAR_TUTORIAL_SHOWN, value);
    }

    public boolean isNotificationTooltipShown() {
        return getBoolean(NOTIFICATION_TOOLTIP_SHOWN, true);
    }
    public void setNotificationTooltipShown(boolean value) {
        saveBoolean(NOTIFICATION_TOOLTIP_SHOWN, value);
    }

    public void setMessageBoxProfileTooltipDismissed(boolean value) {
        saveBoolean(MESSAGE_BOX_PROFILE_TOOLTIP_DISMISSED, value);
    }

    public void setXPromoDialogClickedThrough(boolean value) {
        saveBoolean(X_PROMO_DIALOG_CLICKED_THROUGH, value);
    }

    private static final String X_PROMO_DIALOG_NEXT_DISPLAY_TIMESTAMP = "XPromoDialogNextDisplayTimestamp";
    public void setXPromoDialogNextDisplayTimestamp(long value) {
        saveLong(X_PROMO_DIALOG_NEXT_DISPLAY_TIMESTAMP, value);
    }

    public enum LibertyTestVariation {
        a, b, c, d, e, f, g, h, i, j, k,
        z, za, zb, zc, zd, ze, zf, zg, zh, zi, zj, zk
    }

    private static final String LIBERTY_TEST_VARIATION = "libertyTestVariation";

    /** Debug switch: the Liberty test variation to request, by its name. */
    public void setLibertyTestVariation(String variation) {
        // A null variation removes the key.
        saveOrRemoveString(LIBERTY_TEST_VARIATION, variation);
    }

    private static final String LIBERTY_TEST_MODE = "libertyTestMode";

    public boolean isLibertyTestMode(){
        return getBoolean(LIBERTY_TEST_MODE,false);
    }

    public void clearInitNotificationUnsubscribe() {
        SharedPreferences.Editor edit = CoreApplication.getInstance().getSharedPreferences(LOGIN_DATA_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        edit.remove(INITIALIZE_NOTIFICATION_UNSUBSCRIBE);
        edit.apply();
    }
    /**
     * Reads the login data file: false until setInitNotificationUnsubscribe runs, and again after
     * clearInitNotificationUnsubscribe removes the key.
     */
    public boolean isInitNotificationUnsubscribe() {
        SharedPreferences prefs = CoreApplication.getInstance().getSharedPreferences(LOGIN_DATA_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(INITIALIZE_NOTIFICATION_UNSUBSCRIBE, false);
    }
    public void setInitNotificationUnsubscribe() {
        SharedPreferences.Editor edit = CoreApplication.getInstance().getSharedPreferences(LOGIN_DATA_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        edit.putBoolean(INITIALIZE_NOTIFICATION_UNSUBSCRIBE, true);
        // Uses commit, which writes to disk before returning, unlike the apply calls elsewhere in
        // this class.
        edit.commit();
    }
    /**
     * Removes only the two token keys; the stored oauth response and the unsubscribe flag stay in
     * the login data file.
     */
    public void clearOauthTokens() {
        SharedPreferences.Editor editor = CoreApplication.getInstance().getSharedPreferences(
                LOGIN_DATA_PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(ACCESS_TOKEN_PREFERENCE_NAME);
        editor.remove(REFRESH_TOKEN_PREFERENCE_NAME);
        editor.apply();
    }

    private static final String INITIALIZE_NOTIFICATION_UNSUBSCRIBE = "initNotificationUnsubscribe";
    private static final String OAUTH_RESPONSE = "oauthResponse";
    private static final String ACCESS_TOKEN_PREFERENCE_NAME = "oauthAccessToken";
    private static final String REFRESH_TOKEN_PREFERENCE_NAME = "oauthRefreshToken";

}
