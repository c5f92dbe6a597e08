/*
 * Manages the SQLite file of recent searches: it creates the recent_searches table and rebuilds it
 * when the configured version is higher than the file's. An upgrade reads up to ten rows, oldest
 * first, into search parameters and deserializes their attribute maps. It then drops and recreates
 * the table and writes the rows back with new timestamps and the current locale. Any exception
 * during the upgrade leaves a freshly created, empty table.
 */
package com.ebay.app.search.recent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.logging.AppLog;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.app.recentsearch.store.RecentSearchStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * This is a class to help with SQLite database creation/upgrade for the recent_searches table.
 */
public final class RecentSearchesDbHelper extends SQLiteOpenHelper {
    /**
     * Tag used for every log line this helper writes.
     */
    private static final String logTag = AppLog.tagFor(RecentSearchesDbHelper.class);

    /**
     * Read once when the class loads; raising the configured value makes SQLiteOpenHelper call
     * onUpgrade on the next open. SQLiteOpenHelper rejects values below 1.
     */
    private static final int databaseVersion = AppConfig.getInstance().getDatabaseVersion();

    /**
     * Constructs a new helper for the recent_searches table.
     */
    public RecentSearchesDbHelper(Context context) {
        // Create and upgrade both work on the file named here; with no cursor factory, the default
        // cursors are used.
        super(context, "searches.db", null, databaseVersion);
    }

    /**
     * Drop the Recent Searches table
     */
    private void dropRecentSearchesTable(SQLiteDatabase db) {
        try {
            // IF EXISTS turns dropping a missing table into a no-op; any other failure is only
            // logged, so the caller goes on.
            db.execSQL(String.format("DROP TABLE IF EXISTS %s", "recent_searches"));
            AppLog.debug(logTag, "Deleted table: recent_searches");
        } catch (SQLException e) {
            AppLog.debug(logTag, "Upgrade: Failed to drop table: recent_searches", e);
        }
    }

    /**
     * Creates the recent_searches table if it does not exist yet
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS lets this run after a failed drop without a second error. Migration
            // never fills summary, thumbnail or attreibutes_display, so migrated rows hold NULL
            // there.
            db.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY, time LONG, category TEXT, location TEXT, distance TEXT, sort_type TEXT, ad_type TEXT, price_type TEXT, min_price TEXT, max_price TEXT, keyword TEXT, require_images BOOLEAN, attributes BLOB, attreibutes_display BLOB, summary TEXT, thumbnail TEXT, locale TEXT )", "recent_searches"));
            AppLog.debug(logTag, "Created new table: recent_searches");
        } catch (SQLException e) {
            AppLog.debug(logTag, "Upgrade: Failed to create table: recent_searches", e);
        }
    }

    /**
     * Reads the stored searches, recreates the recent_searches table and migrates the searches into it.
     * If anything fails, the table is left empty.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Rows are kept in memory because the table is dropped before they are written back.
        List<SearchParameters> oldSearches = new ArrayList<>();

        Cursor c = null;

        try {
            // The empty selection matches every row, and "time ASC" with limit "10" keeps only the
            // ten oldest, so a table of 25 searches migrates 10.
            c = db.query("recent_searches",
                    RecentSearchStore.FULL_PROJECTION,
                    "",
                    new String[]{},
                    null,
                    null,
                    "time ASC",
                    "10");

            // Load the cursor with the old result views into a list of search Parameters
            if (c != null && c.getCount() > 0) {
                // A new cursor sits before its first row, so it has to be moved onto it. The loop
                // reads each row once until moveToNext passes the end.
                c.moveToFirst();

                while (!c.isAfterLast()) {
                    SearchParametersFactory.Builder oldSearchBuilder = new SearchParametersFactory.Builder()
                            .setCategoryId(c.getString(c.getColumnIndex("category")))
                            .setLocationIdCsv(c.getString(c.getColumnIndex("location")))
                            .setMaxDistance(c.getString(c.getColumnIndex("distance")))
                            .setSortType(c.getString(c.getColumnIndex("sort_type")))
                            .setAdType(c.getString(c.getColumnIndex("ad_type")))
                            .setPriceType(c.getString(c.getColumnIndex("price_type")))
                            .setMinPrice(c.getInt(c.getColumnIndex("min_price")))
                            .setMaxPrice(c.getInt(c.getColumnIndex("max_price")))
                            .setKeyword(c.getString(c.getColumnIndex("keyword")))
                            .setRequireImages(c.getInt(c.getColumnIndex("require_images")) == 1);

                    // The blob must hold a Java-serialized Hashtable. A null or other blob throws,
                    // which sends the whole upgrade to the catch block and empties the table.
                    byte[] buf = c.getBlob(c.getColumnIndex("attributes"));
                    ByteArrayInputStream bis = new ByteArrayInputStream(buf);
                    ObjectInputStream ois = new ObjectInputStream(bis);
                    @SuppressWarnings("rawtypes")
                    Hashtable attrsSelected = (Hashtable) ois.readObject();
                    oldSearchBuilder.setAttributes(FormatUtils.toHashMap(attrsSelected));
                    // Closing the object stream also closes the byte stream beneath it.
                    ois.close();

                    oldSearches.add(oldSearchBuilder.build());
                    c.moveToNext();
                }
            }
            // Closing here leaves the cursor closed, so the catch block's isClosed check skips a
            // second close.
            if (c != null) {
                c.close();
            }

            // Drop the old table and create an empty version of the new one
            dropRecentSearchesTable(db);
            // onCreate is reused so the rebuilt table has exactly the schema of a fresh install.
            onCreate(db);

            ContentValues values;

            // Populate new table with the old result select views
            for (SearchParameters search : oldSearches) {
                // When the special category is not allowed, searches in category "55555" are
                // dropped instead of migrated. Only then is getCategoryId compared, and a null
                // category would throw.
                if (AppConfig.getInstance().isSpecialCategoryAllowed() == false &&
                        search.getCategoryId().equals("55555")) {
                    continue;
                }
                values = new ContentValues();
                // Old timestamps are replaced, so migrated rows carry the time of the upgrade
                // rather than of the original search.
                values.put("time", System.currentTimeMillis());
                values.put("category", search.getCategoryId());
                values.put("location", search.getFormattedLocationIds());
                values.put("distance", search.getMaxDistance());
                values.put("sort_type", search.getSortType());
                values.put("ad_type", search.getAdType());
                values.put("price_type", search.getPriceType());
                values.put("min_price", search.getMinPrice());
                values.put("max_price", search.getMaxPrice());
                values.put("keyword", search.getKeyword());
                // SQLite stores the boolean as 1 or 0, which matches the == 1 test used when
                // reading.
                values.put("require_images", search.isRequireImages());
                // The locale comes from the device default at upgrade time, not from the old row.
                values.put("locale", Locale.getDefault().toString());

                // Attributes are written back as a serialized Hashtable, the same form read above,
                // so a later upgrade can read them again.
                Hashtable<String, String> attrsToStore = FormatUtils.toHashtable(search.getAttributes());
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos;
                oos = new ObjectOutputStream(bos);
                oos.writeObject(attrsToStore);
                oos.close();
                byte[] buffer = bos.toByteArray();
                values.put("attributes", buffer);

                // insert reports failure by returning -1 instead of throwing, so a rejected row
                // does not reach the catch block.
                db.insert("recent_searches", null, values);
            }

        } catch (Exception e) {
            // Any exception lands here, including a deserialization error from a single bad row.
            AppLog.error(logTag, "Problem migrating Recent Searches table.", e);
            if (c != null && !c.isClosed()) {
                c.close();
            }

            // If something goes wrong, then make sure we have an empty table
            dropRecentSearchesTable(db);
            // Rows already inserted are discarded, so the app always finds a valid empty table
            // after a failed migration.
            onCreate(db);
        }
    }
}
