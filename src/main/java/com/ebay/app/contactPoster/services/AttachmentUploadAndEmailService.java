/*
 * Runs queued attachment uploads in a background JobIntentService. Each work intent goes to one
 * AttachmentUploader built with this service. That uploader listens for reply results from
 * onCreate until onDestroy. START_NOT_STICKY means the system does not recreate the service after
 * killing it.
 */
package com.ebay.app.contactPoster.services;

import android.content.Intent;

import androidx.core.app.JobIntentService;

public class AttachmentUploadAndEmailService extends JobIntentService {

    private AttachmentUploader uploader;

    public AttachmentUploadAndEmailService() {
        uploader = new AttachmentUploader(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploader.registerListener();
    }

    @Override
    public void onDestroy() {
        uploader.unregisterListener();
        super.onDestroy();
    }

    @Override
    protected void onHandleWork(Intent intent) {
        uploader.handleIntent(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent,flags,startId);
        return START_NOT_STICKY;
    }
}
