/*
 * Wraps WatchlistDbHelper in a single shared store with four operations: insert a row, load ad
 * ids, delete by ad id and delete everything. Every operation refuses to run on the main thread
 * and locks on the helper, so calls from different background threads run one at a time. Each call
 * opens the database and closes it again in a finally block, so no connection is held between
 * calls.
 */
package com.ebay.app.watchlist.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.DbThreadGuard;
import com.ebay.app.watchlist.db.WatchlistDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a SQLite based store used to cache WatchList ads and also used during the migration process.
 */
public class WatchlistStore {

    private final SQLiteOpenHelper dbHelper;
    private static String[] PROJECTION_AD_ID = new String[] { "ad_id" };
    /**
     * The instance is created lazily on the first getInstance call, using the application context.
     */
    private static WatchlistStore instance = null;

    private WatchlistStore() {
        dbHelper = new WatchlistDbHelper(CoreApplication.getInstance());
    }

    public static WatchlistStore getInstance() {
        if (instance == null) {
            instance = new WatchlistStore();
        }
        return instance;
    }

    public void addRow(ContentValues values) {
        DbThreadGuard.checkNotOnMainThread();

        synchronized (dbHelper) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();

            try {
                db.insert("watchlist", null, values);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    public List<Ad> loadAds() {
        DbThreadGuard.checkNotOnMainThread();

        synchronized (dbHelper) {
            final List<Ad> ads = new ArrayList<Ad>();

            final SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor c = null;
            try {
                // Only the ad_id column is read, sorted ascending by priority. SQLite puts rows
                // with a null priority, such as those rebuilt by onUpgrade, first in that order.
                c = db.query("watchlist",
                        PROJECTION_AD_ID,
                        null,
                        null,
                        null,
                        null,
                        "priority");
                
                if (c == null) {
                    return ads;
                }
                // An empty table gives an empty list, not null.
                if (c.getCount() == 0) {
                    c.close();
                    return ads;
                }

                // return ads in reverse order
                c.moveToLast();
                do {
                    final int idx = c.getColumnIndex("ad_id");
                    final String adId = c.getString(idx);
                    ads.add(new Ad(adId));
                } while (c.moveToPrevious());
            } finally {
                if (c != null) {
                    c.close();
                }
                if (db != null) {
                    db.close();
                }
            }

            return ads;
        }
    }

    public void removeAd(String adId) {
        DbThreadGuard.checkNotOnMainThread();

        synchronized (dbHelper) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                String where = "ad_id = ? ";
                // Every row with this ad_id is deleted, duplicates included. An id with no
                // matching row changes nothing.
                db.delete("watchlist", where, new String[]{adId});
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    public void clearAll() {
        DbThreadGuard.checkNotOnMainThread();

        synchronized (dbHelper) {
            final SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // A null where clause deletes all rows but keeps the table. WatchlistMigration
                // calls this from a new thread, which satisfies the main-thread guard.
                db.delete("watchlist", null, null);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }    
    }
}
