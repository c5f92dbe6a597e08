/*
 * Runnable for the uploader's executor that uploads the queue's head item, but only when the queue
 * is non-empty.
 */
package com.ebay.app.contactPoster.services;

class UploadPollTask implements Runnable {

    final AttachmentUploader uploader;

    UploadPollTask(AttachmentUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        if (!uploader.queue.isEmpty()) {
            uploader.uploadCurrent();
        }
    }
}
