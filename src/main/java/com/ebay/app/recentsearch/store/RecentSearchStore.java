/*
 * Stores recent searches in the recent_searches SQLite table, capped at 10 rows, and rebuilds them
 * as RecentSearch objects. Each public method calls DbThreadGuard.checkNotOnMainThread, then opens
 * its own database from dbHelper and closes it before returning. The private helpers take that
 * open database and leave it open. Writes go through putSearchValues, which stamps the current
 * time and stores the attributes as a Java-serialized Hashtable blob; readSearches and
 * readSearchParameters reverse that mapping. The cap is enforced on insert and again before every
 * read, and removeOldest always drops the row with the earliest time.
 */
package com.ebay.app.recentsearch.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import app.logging.AppLog;

import com.ebay.app.common.analytics.CrashlyticsTracker;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.DbThreadGuard;
import com.ebay.app.search.recent.db.RecentSearchesDbHelper;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.search.recentSearch.models.RecentSearch;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class RecentSearchStore {
    /**
     * Only the row id is needed to count rows.
     */
    public final static String[] ID_PROJECTION = new String[] { "_id" };
    /**
     * Columns read back by readSearches and readSearchParameters; every column they look up by
     * name must appear here, because the cursor carries only projected columns.
     */
    public final static String[] FULL_PROJECTION = new String[] { "_id", "time", "category", "location",
            "summary", "distance", "sort_type", "thumbnail", "ad_type",
            "price_type", "min_price", "max_price", "keyword", "require_images",
            "attributes", "attreibutes_display" };
    private static final String LOG_TAG = AppLog.tagFor(RecentSearchStore.class);

    /**
     * One helper per store, built on the application context; each public method opens a database
     * from it and closes it again.
     */
    final RecentSearchesDbHelper dbHelper = new RecentSearchesDbHelper(CoreApplication.getInstance());

    /**
     * Removes the oldest row one at a time until at most 10 remain, looping on the count that
     * removeOldest returns. Example: 12 rows lead to two removals and leave 10, while 10 or fewer
     * rows remove nothing.
     */
    private void trimToMaxSize(SQLiteDatabase db) {
        int size = countRows(db);

        while (size > Integer.parseInt("10")) {
            // remove oldest to limit to max size.
            size = removeOldest(db);
        }
    }

    /**
     * Deletes every row; the null where clause matches the whole table.
     */
    public void clear() {
        DbThreadGuard.checkNotOnMainThread();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        db.delete("recent_searches", null, null);

        db.close();
    }

    public List<RecentSearch> getRecentSearches() {
        DbThreadGuard.checkNotOnMainThread();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Trimming first removes rows beyond the cap from the table itself, not just from this
        // result. The query then returns up to 10 rows, newest time first.
        trimToMaxSize(db);
        Cursor cursor = db.query("recent_searches", FULL_PROJECTION, "", new String[0], null, null,
                "time DESC", "10");
        List<RecentSearch> results = readSearches(cursor);
        cursor.close();
        db.close();

        return results;
    }

    /**
     * Defaults to true, so searches are recorded unless the EnableRecentSearch preference has been
     * set to false.
     */
    private boolean isRecentSearchEnabled(){
        return PreferenceManager.getDefaultSharedPreferences(CoreApplication.getInstance())
                .getBoolean("EnableRecentSearch", true);
    }

    /**
     * Fills each search column from params and sets time to now, so both an insert and an update
     * make the search the newest. The thumbnail column is not written here; updateSearch adds it
     * separately.
     */
    private void putSearchValues(SearchParameters params, ContentValues contentValues) {

        contentValues.put("time", System.currentTimeMillis());

        // Category ID
        contentValues.put("category", params.getCategoryId());

        // Location ids
        contentValues.put("location", params.getFormattedLocationIds());

        // Distance
        contentValues.put("distance", params.getMaxDistance());

        // Sort Type
        contentValues.put("sort_type", params.getSortType());

        // Ad Type
        contentValues.put("ad_type", params.getAdType());

        // Price Type
        contentValues.put("price_type", params.getPriceType());

        // Min Price
        contentValues.put("min_price", params.getMinPrice());

        // Max Price
        contentValues.put("max_price", params.getMaxPrice());

        // Keyword
        contentValues.put("keyword", params.getKeyword());

        // Require Images
        contentValues.put("require_images", params.isRequireImages());

        // Locale
        contentValues.put("locale", Locale.getDefault().toString());

        // Attributes are stored as a serialized Hashtable, the type readSearchParameters casts
        // back to. If serialization fails, the error is only logged and the attributes key is left
        // out. An insert then writes no attributes, and an update keeps the previous blob.
        try {
            // Write Attributes Values
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            oos.writeObject(FormatUtils.toHashtable(params.getAttributes()));
            oos.close();
            byte[] b = bao.toByteArray();
            contentValues.put("attributes", b);
        } catch (Exception ex) {
            AppLog.error(LOG_TAG, "Error serializing Attributes");
        }
    }

    /**
     * Counts all rows by fetching only their ids; the empty selection applies no filter.
     */
    private int countRows(SQLiteDatabase db) {
        Cursor c = db.query("recent_searches", ID_PROJECTION, "", new String[0], null, null, null);
        int size = c.getCount();
        c.close();
        return size;
    }

    /**
     * Rebuilds SearchParameters from the cursor's current row without moving the cursor.
     * require_images is written from a boolean and read as true only when the column holds 1.
     */
    private SearchParameters readSearchParameters(Cursor c) {
        SearchParametersFactory.Builder builder = new SearchParametersFactory.Builder()
                .setCategoryId(c.getString(c.getColumnIndex("category")))
                .setLocationIdCsv(c.getString(c.getColumnIndex("location")))
                .setMaxDistance(c.getString(c.getColumnIndex("distance")))
                .setSortType(c.getString(c.getColumnIndex("sort_type")))
                .setAdType(c.getString(c.getColumnIndex("ad_type")))
                .setPriceType(c.getString(c.getColumnIndex("price_type")))
                .setMinPrice(c.getInt(c.getColumnIndex("min_price")))
                .setMaxPrice(c.getInt(c.getColumnIndex("max_price")))
                .setKeyword(c.getString(c.getColumnIndex("keyword")))
                .setRequireImages(c.getInt(c.getColumnIndex("require_images")) == 1 ? true : false);

        // Any failure while decoding the attributes blob is logged and reported. The parameters
        // are still built, only without attributes, so one bad row does not fail the whole list.
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(c.getBlob(c.getColumnIndex("attributes")));
            ObjectInputStream ois = new ObjectInputStream(bais);
            builder.setAttributes(FormatUtils.toHashMap((Hashtable<String, String>) ois.readObject()));
            ois.close();
        } catch (Exception e) {
            AppLog.error(LOG_TAG, "getSearchParams(): Error de-serializing attributes.", e);
            CrashlyticsTracker.INSTANCE.logException(e);
        }

        return builder.build();
    }

    /**
     * Does nothing while the EnableRecentSearch preference is off. Otherwise it always inserts a
     * new row, even when an identical search is already stored.
     */
    public void add(SearchParameters params) {
        DbThreadGuard.checkNotOnMainThread();
        // Only add to database if enabled.
        if(isRecentSearchEnabled()) {
            insertSearch(params, "recent_searches");
        }
    }

    public void deleteById(String id) {
        DbThreadGuard.checkNotOnMainThread();

        deleteRow(id, "recent_searches");
    }

    private void insertSearch(SearchParameters params, String table) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int currentSize = countRows(db);
        // At or over the cap, the table is trimmed to 10 and then one more row is removed, so the
        // insert ends at exactly 10. Example: with 10 rows, trimming removes nothing, removeOldest
        // leaves 9 and the insert makes 10. With 12 rows, trimming leaves 10, then 9, then the
        // insert makes 10.
        boolean needToDeleteOldest = currentSize >= Integer.parseInt("10");

        if (needToDeleteOldest) {
            // Trim database to max size, then remove oldest
            trimToMaxSize(db);
            removeOldest(db);
        }

        ContentValues values = new ContentValues();
        putSearchValues(params, values);

        db.insert(table, null, values);

        db.close();
    }

    /**
     * "Oldest" here means the earliest time, so a search refreshed by updateSearch is kept even
     * though it keeps its _id.
     */
    private int removeOldest(SQLiteDatabase db) {
        // Ordering by time and then by _id picks a single row even when times tie; the lower id
        // goes first.
        String sql = "delete from recent_searches where _id in (select _id from recent_searches order by time, _id LIMIT 1)";
        db.execSQL(sql);
        // Returns the count after the delete, which trimToMaxSize loops on.
        return countRows(db);
    }

    /**
     * Overwrites the row with the given id. The summary goes into the thumbnail column, which
     * readSearches returns as the label, and putSearchValues moves time to now. An id that matches
     * no row changes nothing.
     */
    public void updateSearch(String id, SearchParameters params, String summary) {
        DbThreadGuard.checkNotOnMainThread();
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Thumbnail
        values.put("thumbnail", summary);

        // Put the rest of the values
        putSearchValues(params, values);

        // Update based on query ID
        db.update("recent_searches", values, "_id = ?", new String[] { id });

        db.close();
    }

    /**
     * Deletes the rows whose _id equals id; an unknown id deletes nothing.
     */
    private void deleteRow(String id, String table) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.delete(table, "_id = ?", new String[] { id });

        db.close();
    }

    /**
     * Walks the cursor from its start, builds one RecentSearch per row in cursor order, and closes
     * the cursor itself. A null or empty cursor yields an empty list.
     */
    private List<RecentSearch> readSearches(Cursor c) {
        // Verify there is data to read
        List<RecentSearch> searches = new ArrayList<RecentSearch>();

        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                // The row id becomes the query as a string, the same form that deleteById and
                // updateSearch take. time holds epoch milliseconds and becomes the date.
                RecentSearch search = new RecentSearch();

                // Query ID
                search.setQuery(c.getString(c.getColumnIndex("_id")));

                // Summary
                search.setLabel(c.getString(c.getColumnIndex("thumbnail")));

                // Search Date
                search.setDate(new Date(c.getLong(c.getColumnIndex("time"))));

                // Search Params
                search.setSearchParameters(readSearchParameters(c));

                searches.add(search);
            }
        }

        if (c != null) {
            c.close();
        }

        return searches;
    }

}
