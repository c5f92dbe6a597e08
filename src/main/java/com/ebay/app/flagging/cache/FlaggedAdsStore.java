package com.ebay.app.flagging.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.logging.AppLog;

import com.ebay.app.common.analytics.CrashlyticsTracker;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.DbThreadGuard;
import com.ebay.app.flagging.db.FlaggedAdsDbHelper;

/**
 * This class defines methods to interact with the ads the user has flagged
 */
public class FlaggedAdsStore {
    private static final String TAG = AppLog.tagFor(FlaggedAdsStore.class);

    /**
     * Each store builds its own helper, and each call opens and closes its own database handle.
     */
    protected SQLiteOpenHelper dbHelper;

    /**
     * Default constructor initiates new Flagged ad helper
     */
    public FlaggedAdsStore() {
        dbHelper = new FlaggedAdsDbHelper(CoreApplication.getInstance());
    }

    /**
     * Delete flagged record from db
     *
     * @param adId The id of the flagged ad you wish to delete
     */
    public void deleteFlag(String adId) {
        // Any failure is logged and reported, never thrown to the caller.
        DbThreadGuard.checkNotOnMainThread();

        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            String selection = "AdId=?";
            String[] selectionArgs = { adId };

            // Issue SQL statement to the database.
            db.delete("FlaggedAds", selection, selectionArgs);
            // Marks the delete so that endTransaction commits it instead of rolling it back.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception ex) {
            AppLog.error(TAG, "insertValue() failure.", ex);
            CrashlyticsTracker.INSTANCE.logException(ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Method to check whether an ad was previously flagged
     *
     * @param adId The unique identifier for the ad
     * @return A boolean that represents whether the ad has been flagged or not
     */
    public boolean isFlagStored(String adId) {
        // Returns false when the query fails, so a read error looks the same as an ad that was
        // never flagged.
        DbThreadGuard.checkNotOnMainThread();

        Cursor cursor = null;
        SQLiteDatabase db = null;
        boolean isStored = false;

        try {
            db = dbHelper.getReadableDatabase();

            String[] valueParams = new String[] { "AdId" };
            String selection = "AdId=?";
            // The id is bound as an argument rather than written into the SQL text.
            String[] selectionArgs = { adId };

            cursor = db.query("FlaggedAds",
                    valueParams,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null);

            // Any returned row means the ad is stored. The loop stops at the first row.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    isStored = true;
                    break;
                }
            }
        } catch (Exception ex) {
            AppLog.error(TAG, "getValue() failure.", ex);
            CrashlyticsTracker.INSTANCE.logException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }

        return isStored;
    }

    /**
     * Method to create db flag record for an ad
     *
     * @param adId The unique identifier for the ad
     */
    public void insertFlag(String adId) {
        // Failures, including a rejected duplicate, are logged rather than thrown.
        DbThreadGuard.checkNotOnMainThread();

        ContentValues newValues = new ContentValues(1);
        newValues.put("AdId", adId);

        SQLiteDatabase db = null;

        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            db.insert("FlaggedAds",
                    null,
                    newValues);

            // Without this mark, endTransaction rolls the insert back.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception ex) {
            AppLog.error(TAG, "insertValue() failure.", ex);
            CrashlyticsTracker.INSTANCE.logException(ex);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
