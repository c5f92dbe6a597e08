package com.ebay.app.flagging.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.logging.AppLog;

/**
 * This class defines the database methods for persisting flagged ads data
 */
public class FlaggedAdsDbHelper extends SQLiteOpenHelper {
    private static final String TAG = AppLog.tagFor(FlaggedAdsDbHelper.class);

    /**
     * Construct FlaggedAdsDbHelper with application context
     *
     * @param context Application context
     */
    public FlaggedAdsDbHelper(Context context) {
        // Version 1. Raising it makes SQLiteOpenHelper call onUpgrade, which throws.
        super(context, "FlaggedAds.db", null, 1);
    }

    /**
     * Creates the flagged ads table if needed
     *
     * @param db A valid reference to the Flagged Ads database object
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            AppLog.debug(TAG, "Created table: FlaggedAds");
            // The AdId primary key keeps at most one row per ad. A failure here is only logged,
            // not rethrown.
            db.execSQL("CREATE TABLE IF NOT EXISTS FlaggedAds (AdId TEXT PRIMARY KEY)");
        } catch (SQLException e) {
            AppLog.error(TAG, "Could not create flagged ads table", e);
        }
    }

    /**
     * Upgrades are not supported for this database
     *
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new UnsupportedOperationException("Upgrade has not been built for flagged ads db");
    }
}
