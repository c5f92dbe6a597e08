package com.ebay.app.postAd.draft;

import android.os.Handler;

import app.logging.AppLog;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.userAccount.UserAccountManager;

/**
 * Holds the current draft ad and sends it to the server. Saves are delayed or immediate, and at
 * most one save is pending at a time.
 */
public class DraftManager {

    final static String tag = AppLog.tagFor(DraftManager.class);
    private static DraftManager instance;

    private EbayApiService draftApi;
    private Handler handler;
    private Object lock = new Object();
    private boolean saveScheduled = false;
    private DraftSaveRunnable saveTask = new DraftSaveRunnable();
    Ad draft;
    private long lastSavedTime;

    public DraftManager() {
        // new Handler() binds to the calling thread's Looper, so this constructor must run on a
        // thread with a Looper.
        this(ApiServiceImpl.getDefaultInstance(), new Handler());
    }

    public static DraftManager getInstance() {
        if (instance == null) {
            instance = new DraftManager();
        }
        return instance;
    }

    private void cancelScheduledSave() {
        handler.removeCallbacks(saveTask);
        saveScheduled = false;
    }

    final void updateLastSaved() {
        lastSavedTime = System.currentTimeMillis();
    }

    public DraftManager(EbayApiService service, Handler handler) {
        this.draftApi = service;
        this.handler = handler;
    }

    public Ad getDraft() {
        return draft;
    }

    /**
     * Kicks off a draft save immediately, cancelling any save that was already scheduled.
     */
    public void saveDraftImmediately(Ad draft, DraftSaveListener listener) {
        synchronized (lock) {
            this.draft = draft;
            // Cancelling first clears saveScheduled. Without this, scheduleSave would ignore the
            // request while a delayed save is pending.
            cancelScheduledSave();
            scheduleSave(0, listener);
        }
    }

    /**
     * Loads the server draft, if any. The load will be skipped without notice
     * if drafts are disabled or the user is not logged in.
     */
    public void restoreDraftIfEnabled() {
        if (UserAccountManager.getInstance().isLoggedIn() && PostAdConfig.getInstance().isServerDraftEnabled()) {
            loadDraftQuietly();
        }
    }

    /**
     * Loads the existing draft (if any) without giving notice of success or failure.
     */
    public void loadDraftQuietly() {
        loadDraft(null);
    }

    /**
     * Updates the stored ad and schedules a save,
     * but only if one has not already been scheduled.
     *
     * @param draft    the new version of the ad
     * @param listener where to send success/failure notice
     */
    public void saveDraftDelayed(Ad draft, DraftSaveListener listener) {
        synchronized (lock) {
            this.draft = draft;
            // 60000 ms is one minute. If a save is already pending, only the draft is replaced.
            // The pending save sends this newer draft, and this listener is not used.
            scheduleSave(60000, listener);
        }
    }

    /**
     * Clears the stored draft and, if the user is logged in, deletes the server draft.
     */
    public void deleteDraft() {
        // Nothing happens when there is no draft, so no server delete is sent. The server delete
        // is only sent when the user is logged in.
        if (draft != null) {
            draft = null;
            if (UserAccountManager.getInstance().isLoggedIn()) {
                draftApi.deleteDraft().enqueue(new DraftDeleteCallback(this));
            }
        }
    }

    private void scheduleSave(long delay, DraftSaveListener listener) {
        // This guard is what keeps at most one save pending. Callers must hold lock.
        if (!saveScheduled) {
            saveTask.setCallback(listener);
            handler.postDelayed(saveTask, delay);
            saveScheduled = true;
        }
    }

    class DraftSaveRunnable implements Runnable {
        final DraftManager manager = DraftManager.this;
        DraftSaveListener callback;

        private DraftSaveRunnable() {
        }

        @Override
        public void run() {
            synchronized (lock) {
                // The flag is cleared before the request is sent, so edits made during the request
                // schedule a new save.
                cancelScheduledSave();
            }
            // With no draft, no request is sent and the listener is never called.
            if (draft == null) {
                return;
            }
            draftApi.saveDraft(draft).enqueue(new DraftSaveCallback(this));
        }

        public void setCallback(DraftSaveListener callback) {
            this.callback = callback;
        }
    }

    /**
     * Loads a saved draft ad if one exists.
     */
    public void loadDraft(DraftLoadListener listener) {
        // Passing null as the listener makes the load silent.
        draftApi.getDraft().enqueue(new DraftDownloadCallback(this, listener));
    }

}
