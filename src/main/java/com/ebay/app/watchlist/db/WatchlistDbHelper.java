/*
 * Keeps the on-device SQLite table of watchlist ads in a file named watchlist.db. Its version
 * comes from the app config, and SQLiteOpenHelper uses that version to decide whether to run
 * onCreate or onUpgrade on first access. On upgrade, only the saved ad ids are kept: they are read
 * out, the table is dropped and recreated, and the ids are inserted again.
 */
package com.ebay.app.watchlist.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.logging.AppLog;

import com.ebay.app.common.config.AppConfig;

final public class WatchlistDbHelper extends SQLiteOpenHelper {

    private static final String TAG = AppLog.tagFor(WatchlistDbHelper.class);

    /**
     * Raising this value above the version stored in the database file makes SQLiteOpenHelper run
     * onUpgrade on the next open.
     */
    final private static int DB_VERSION = AppConfig.getInstance().getDatabaseVersion();

    public WatchlistDbHelper(Context context) {
        super(context, "watchlist.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            final String createSql = "CREATE TABLE IF NOT EXISTS watchlist(_id INTEGER PRIMARY KEY AUTOINCREMENT, ad_id TEXT, title TEXT, city TEXT, state TEXT, zip TEXT, amount TEXT, price_type TEXT, currency_code TEXT, priority INTEGER,thumbnail_image TEXT, link TEXT, picture_count TEXT, post_date TEXT)";
            db.execSQL(createSql);
        } catch (final SQLException ex) {
            AppLog.error(TAG, "failed to create watchlist table: watchlist", ex);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            String[] adIds = null;
            final String queryTblExist = "SELECT ad_id FROM watchlist";

            // Any exception, including one from this query when the table does not exist, ends the
            // upgrade at that step and is only logged.
            Cursor cur = db.rawQuery(queryTblExist, null);
            if (cur != null) {
                if(cur.getCount() > 0){

                    // The array is sized from the row count, so three saved rows give indexes 0 to
                    // 2.
                    adIds= new String[cur.getCount()];
                    cur.moveToFirst();
                    int index = 0;
                    while(!cur.isAfterLast()) {

                        adIds[index] = cur.getString(0);
                        cur.moveToNext();
                        index++;
                    }

                }
            }

            if (cur != null) {
                // The cursor is closed before the drop, so no open cursor still reads the table
                // being removed.
                cur.close();

            }

            final String dropSql = "DROP TABLE IF EXISTS watchlist";
            db.execSQL(dropSql);

            db.execSQL("CREATE TABLE IF NOT EXISTS watchlist(_id INTEGER PRIMARY KEY AUTOINCREMENT, ad_id TEXT, title TEXT, city TEXT, state TEXT, zip TEXT, amount TEXT, price_type TEXT, currency_code TEXT, priority INTEGER,thumbnail_image TEXT, link TEXT, picture_count TEXT, post_date TEXT)");

            if(adIds!=null) {
                // add saved ad ids to new table.
                ContentValues cv = new ContentValues(1);
                for (String item : adIds) {
                    // The one ContentValues is reused, and each put replaces the previous ad_id.
                    // Each saved id becomes one new row whose other columns are null and whose _id
                    // is reassigned.
                    cv.put("ad_id", item);
                    db.insert("watchlist", null, cv);

                }
            }
        }
        catch(Exception ex){
            AppLog.error(TAG, "failed to upgrade table: watchlist", ex);
        }

    }
}
