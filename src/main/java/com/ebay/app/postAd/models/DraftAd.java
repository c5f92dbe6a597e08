/*
 * Keeps one in-progress ad draft in memory, stores it as JSON in the "draft" SharedPreferences
 * file, uploads it through DraftManager when server drafts are enabled, and keeps the
 * DraftAdReminder alarm in step with it. updateDraft and onDraftChanged either clear every stored
 * copy or queue a single save two seconds later. DraftAdSaveRunnable then runs that save on the
 * executor thread through runScheduledSave. getDraft reads the draft from memory first, then from
 * the server, then from preferences.
 */
package com.ebay.app.postAd.models;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.logging.AppLog;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.draft.DraftManager;
import com.ebay.app.postAd.notifications.DraftAdReminder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.StringReader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DraftAd {
    private final static String logTag = AppLog.tagFor(DraftAd.class);
    private static DraftAd instance;

    private final Object lock = new Object();
    private Ad draft;
    private final ScheduledExecutorService executor;
    /**
     * True from the moment scheduleSave queues a save until runScheduledSave starts, so further
     * changes in that window add no second task.
     */
    private boolean scheduled;
    private final SharedPreferences prefs;
    private final DraftAdReminder reminder;

    public static synchronized DraftAd getInstance() {
        if(instance == null) {
            instance = new DraftAd();
        }
        
        return instance;
    }

    /**
     * Resets the flag first so that changes made during the save queue a fresh one; the local copy
     * is written whether or not the upload runs.
     */
    final void runScheduledSave() {
        synchronized (lock) {
            AppLog.debug(logTag, "Draft ad save executing - " + draft);
            scheduled = false;
            if (draft != null) {
                if(isDraftEnabled()) {
                    uploadDraft();
                }
                saveDraft();
            }
        }
    }

    public enum AddressInputType {
        PICK_FROM_LIST,
        ENTER_ADDRESS,
        UNKNOWN
    }

    private DraftAd() {
        this(Executors.newSingleThreadScheduledExecutor(), CoreApplication.getInstance().getSharedPreferences("draft", Context.MODE_PRIVATE), new DraftAdReminder());
    }

    DraftAd(ScheduledExecutorService executorService, SharedPreferences prefs, DraftAdReminder reminder) {
        this.executor = executorService;
        this.prefs = prefs;
        this.reminder = reminder;
    }
    
    public void updateDraft(Ad draft) {
        // Ads that already have an id are ignored, so a posted ad never replaces the draft.
        if(isPostedAd(draft)) {
            return;
        }

        this.draft = draft;
        onDraftChanged();
    }

    public AddressInputType getAddressInputType() {
        String enumString = prefs.getString("inputType", "");
        if(TextUtils.isEmpty(enumString)) {
            return AddressInputType.UNKNOWN;
        }
        
        return AddressInputType.valueOf(enumString);
    }

    private void clearPrefs() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("draft");
        editor.remove("inputType");
        editor.apply();
    }

    private boolean isDraftEmpty(Ad draft) {
        // Empty only when title, description and category are all empty and there are no pictures;
        // a draft holding just one picture is not empty.
        return TextUtils.isEmpty(draft.getTitle()) &&
                TextUtils.isEmpty(draft.getDescription()) &&
                TextUtils.isEmpty(draft.getCategoryId()) &&
                draft.getPictureCount() == 0;
    }

    public void clearDraft() {
        clearDraft(true);
    }

    public void clearDraft(boolean notifyListeners) {
        AppLog.debug(logTag, "Draft cleared");
        synchronized (lock) {
            draft = null;
            // Passing false cancels any pending reminder alarm.
            reminder.scheduleReminder(false, null);
            clearPrefs();

            // The server copy is deleted only when server drafts are enabled and the caller asks
            // for it, and the delete is posted to the main thread.
            if (isDraftEnabled() && notifyListeners) {
                runOnMainThread();
            }
        }
    }

    private void runOnMainThread() {
        new Handler(Looper.getMainLooper()).post(new DraftAdCancelRunnable(this));
    }
    
    public void restoreDraft(Ad draft) {
        // Sets the field only: no save is queued, and preferences and the reminder are left as
        // they are.
        this.draft = draft;
        
    }

    private void uploadDraft() {
        DraftManager.getInstance().saveDraftDelayed(draft, new DraftAdUploadCallback(this));
    }

    private boolean isPostedAd(Ad draft) {
        boolean hasId = draft.hasId();
        if(hasId) {
            AppLog.debug(logTag, "Will not save draft ad with id");
        }
        return hasId;
    }

    private void loadFromPrefs() {
        String rawDraft = prefs.getString("draft", "");

        // An absent key or unparsable JSON leaves the draft field unchanged; parse errors are only
        // logged.
        if(!TextUtils.isEmpty(rawDraft)) {
            try {
                draft = new GsonBuilder().create().fromJson(new StringReader(rawDraft), Ad.class);
            } catch (Exception e) {
                AppLog.warn(logTag, "Could not read draft ad from prefs", e);
            }
        }
    }

    public Ad getDraft() {
        // Lookup order is memory, then the server draft when enabled, then preferences; the result
        // can still be null.
        if(draft == null) {
            if(isDraftEnabled()) {
                draft = DraftManager.getInstance().getDraft();
            }

            if(draft == null) {
                loadFromPrefs();
            }
        }
        return draft;
    }

    public boolean hasContent() {
        // Loads only from preferences, never from the server, then tests the same four fields as
        // isDraftEmpty.
        if(draft == null) {
            loadFromPrefs();
        }
        return draft != null && (!TextUtils.isEmpty(draft.getDescription()) ||
                !TextUtils.isEmpty(draft.getTitle()) ||
                !TextUtils.isEmpty(draft.getCategoryId()) ||
                draft.getPictureCount() > 0);
    }

    public void onDraftChanged() {
        if (draft == null) {
            return;
        }

        // A posted or empty draft clears every stored copy instead of being saved.
        if (isPostedAd(draft) || isDraftEmpty(draft)) {
            clearDraft();
        } else {
            scheduleSave();
        }
    }

    final void saveDraft() {
        try {
            Gson gson = new GsonBuilder().create();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("draft", gson.toJson(draft));
            editor.apply();
            // The alarm is set when the draft has content and cancelled otherwise; the title goes
            // into the notification text.
            reminder.scheduleReminder(hasContent(), draft.getTitle());
        } catch (Exception e) {
            AppLog.warn(logTag, "Error occurred when saving draft ad", e);
        }
    }
    
    private void scheduleSave() {
        synchronized (lock) {
            if(scheduled) {
                return;
            }

            scheduled = true;
            // The task reads the field when it runs, so three edits within two seconds produce one
            // save of the latest draft.
            executor.schedule(new DraftAdSaveRunnable(this), 2, TimeUnit.SECONDS);
        }
    }

    public void syncDraft() {
        if (draft == null)
            return;

        // Unlike onDraftChanged, this does not skip ads with an id, and it writes nothing locally
        // unless the immediate server save fails.
        if (isDraftEmpty(draft))
            clearDraft();
        else {
            if (isDraftEnabled()) {
                DraftManager.getInstance().saveDraftImmediately(draft, new DraftAdUpdateCallback(this));
            }
        }
    }

    private boolean isDraftEnabled() {
        return PostAdConfig.getInstance().isServerDraftEnabled();
    }
}
