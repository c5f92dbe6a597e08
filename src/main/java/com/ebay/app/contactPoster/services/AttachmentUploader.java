/*
 * Uploads the attachment of each queued contact message, then sends the reply to the ad, one
 * message at a time. handleIntent enqueues the message taken from a sticky event and, when idle,
 * shows the progress notification and submits an UploadPollTask to a single-thread executor. That
 * task calls uploadCurrent, which posts the file synchronously and hands the reply to
 * ContactPosterManager. The manager's onReplySent callback drops the finished item and schedules
 * the next, or stops the service once the queue is empty. The static uploading flag is cleared on
 * any error and on stop, so the next intent restarts the chain from the head item.
 */
package com.ebay.app.contactPoster.services;

import android.content.Intent;

import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;
import com.ebay.app.common.analytics.AnalyticsBuilder;
import com.ebay.app.common.analytics.AnalyticsParams;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.auth.ApiError;
import com.ebay.app.common.networking.api.HttpErrors;
import com.ebay.app.common.utils.AppInstance;
import com.ebay.app.contactPoster.AttachmentProcessingQueue;
import com.ebay.app.contactPoster.AttachmentUploadNotifier;
import com.ebay.app.contactPoster.ContactPosterManager;
import com.ebay.app.contactPoster.data.ContactMessage;
import com.ebay.app.contactPoster.models.ReplyTemplate;
import com.ebay.app.contactPoster.models.raw.ReplyToAdData;
import com.ebay.app.userAccount.models.ReplyToAdResponse;
import com.drarotor.android.beta.R;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import app.logging.AppLog;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

class AttachmentUploader implements ContactPosterManager.ContactPosterListener {

    private static final String TAG = AppLog.tagFor(AttachmentUploader.class);

    private AttachmentUploadAndEmailService service;
    private ExecutorService executor;
    AttachmentProcessingQueue queue;
    /**
     * Static, so every instance shares it. Volatile because it is written both on the
     * JobIntentService work thread (handleIntent) and on the executor thread (showError during an
     * upload).
     */
    private static volatile boolean uploading;

    private EventBus eventBus;
    private ContactPosterManager uploadManager;
    private AttachmentUploadNotifier notifier;
    /**
     * Future of the most recently submitted poll task; onReplySent cancels it before scheduling
     * the next one.
     */
    private Future pendingTask;
    /**
     * Ad of the item being uploaded. uploadCurrent sets it, and onReplySent reads it for the
     * success notification title and analytics.
     */
    private Ad ad;

    private String attachmentFileName;

    private AnalyticsBuilder tracker;
    private final EbayApiService replyApi;
    /**
     * One builder is reused for every reply; uploadAttachment sets each field in its chain before
     * every build.
     */
    private ReplyToAdData.ReplyToAdDataBuilder replyBuilder;


    /**
     * Constructor taking all dependencies.
     */
    AttachmentUploader(AttachmentUploadAndEmailService service, EbayApiService apiService, ExecutorService executorService, AttachmentProcessingQueue queue,
                       EventBus eventBus, ContactPosterManager uploadManager, AttachmentUploadNotifier notifier, Future pendingTask,
                       Ad ad, AnalyticsBuilder tracker, ReplyToAdData.ReplyToAdDataBuilder replyBuilder) {
        this.service = service;
        this.replyApi = apiService;
        this.executor = executorService;
        this.queue = queue;
        // Writing the static flag here resets it for all instances whenever an uploader is
        // constructed.
        uploading = false;
        this.eventBus = eventBus;
        this.uploadManager = uploadManager;
        this.notifier = notifier;
        this.pendingTask = pendingTask;
        this.ad = ad;
        this.tracker = tracker;
        this.replyBuilder = replyBuilder;
    }

    /**
     * Default wiring from app singletons; pendingTask and ad start null until the first upload.
     */
    AttachmentUploader(AttachmentUploadAndEmailService service) {
        this(service, ApiServiceImpl.getDefaultInstance(), Executors.newSingleThreadExecutor(),
                AttachmentProcessingQueue.getInstance(), EventBus.getDefault(), ContactPosterManager.getInstance(),
                AttachmentUploadNotifier.getInstance(AppInstance.getInstance()), null, null,
                new AnalyticsBuilder(), new ReplyToAdData.ReplyToAdDataBuilder());
    }

    private void startForeground() {
        notifier.showUploadProgress(service);
    }

    private void scheduleUploadTask() {
        // The single-thread executor runs poll tasks one after another, off the thread that calls
        // this method.
        pendingTask = executor.submit(new UploadPollTask(this));
    }

    /**
     * Runs only after a reply succeeds. The head item is removed before the emptiness check, so a
     * queue holding one item stops the service here rather than re-uploading that item.
     */
    private void processNextAttachment() {
        uploadManager.deleteAttachment(attachmentFileName);
        queue.pollItem();

        if (!queue.isEmpty()) {
            scheduleUploadTask();
        } else {
            stopUploading();
        }
    }

    // Contact Poster Listeners
    protected void registerListener() {
        // Called from the service's onCreate so that reply callbacks reach this uploader.
        uploadManager.addListener(this);
    }

    protected void unregisterListener() {
        // Passing true also removes the progress notification shown by startForeground.
        service.stopForeground(true);
        uploadManager.removeListener(this);
    }

    @Override
    public void onReplySent(ReplyToAdResponse data) {
        notifier.showUploadSuccess(ad.getTitle());
        trackAdEvent(ad, "R2SEmail", AnalyticsParams.attachmentsParam(true), "R2SEmailSuccess");

        // pendingTask is null until the first task is scheduled; cancel(true) may interrupt the
        // earlier task if it is still running.
        if (pendingTask != null) {
            pendingTask.cancel(true);
        }
        processNextAttachment();
    }

    @Override
    public void onReplyFailed(ApiError error, String attachmentId) {
        // Only the error notice is shown and the flag cleared; the item stays at the head of the
        // queue and nothing new is scheduled.
        showError(error.getMessage());
    }

    // Uploads the attachment of the message at the head of the queue; the reply is sent once the upload succeeds.
    void uploadCurrent() {
        // Peek leaves the item queued; it is removed only in processNextAttachment once its reply
        // is sent. On an empty queue this method does nothing.
        ContactMessage item = queue.peekItem();
        if (item != null) {
            ad = item.getAd();
            attachmentFileName = item.getAttachmentFileName();

            String attachmentFilePath = item.getAttachmentFilePath();
            String attachmentSource = item.getAttachmentSource();
            String senderName = item.getSenderName();
            String email = item.getSenderEmail();
            String message = item.getMessage();
            String phone = item.getSenderPhone();
            boolean allowReply = item.isAllowReply();
            ReplyTemplate replyTemplate = item.getReplyTemplate();
            boolean sendCopy = item.isSendCopy();
            boolean namePhoneRequired = item.isShareContact();

            uploadAttachment(ad, attachmentFileName, attachmentFilePath, attachmentSource, senderName, email, message, phone, allowReply, replyTemplate, sendCopy, namePhoneRequired);
        }
    }

    /**
     * Clearing the queue drops every pending message, not only the current one.
     */
    void stopUploading() {
        uploading = false;
        queue.clear();
        AppLog.debug(TAG, "Shutting down service...");
        this.service.stopSelf();
    }

    // Enqueues a new upload request or cancels the uploads, then starts uploading if idle.
    void handleIntent(Intent intent) {
        // The new-upload action expects the ContactMessage to have been posted as a sticky event
        // beforehand. Cancel stops the service and returns before any scheduling. Any other action
        // falls through to the idle check.
        if (intent.getAction().equals("com.ebay.app.action.newAttachmentUpload")) {
            ContactMessage emailItem = eventBus.getStickyEvent(ContactMessage.class);
            queue.enqueue(emailItem);
        } else if (intent.getAction().equals("com.ebay.app.action.cancelAttachmentUpload")) {
            stopUploading();
            return;
        }

        // If a chain is already running, the newly queued item is reached later through
        // processNextAttachment instead of starting a second chain.
        if (!isUploading()) {
            uploading = true;
            startForeground();
            scheduleUploadTask();
        }
    }

    boolean isUploading() {
        return uploading;
    }

    private void uploadAttachment(Ad ad, String attachmentFileName, String attachmentFilePath, String attachmentSource, String senderName, String email, String message, String phone, boolean allowReply, ReplyTemplate replyTemplate, boolean sendCopy, boolean namePhoneRequired) {

        Response<String> attachmentUploadResponse;
        try {
            // execute() blocks on the executor thread. On an IOException the item stays queued and
            // the uploader goes idle.
            attachmentUploadResponse = replyApi.addReplyAttachment(ad.getId(), uploadManager.buildAttachmentBody(attachmentFileName, attachmentFilePath)).execute();
        } catch (IOException ex) {
            AppLog.error(TAG, "Exception uploading attachment " + ex);
            showError(service.getResources().getString(R.string.NetworkIsNotAvailable));
            return;
        }

        if (attachmentUploadResponse.isSuccessful()) {
            AppLog.debug(TAG, "Attachment upload success");

            // The success body is the attachment id that the reply refers to.
            String attachmentId = attachmentUploadResponse.body();
            // A successful response with no body sends no reply. The item stays queued and the
            // uploader is marked idle.
            if (attachmentId != null) {
                trackAdEvent(ad, "R2SEmail", AnalyticsParams.documentFailParam("AddDocumentSuccess", attachmentFileName, attachmentSource, null), "AddDocumentSuccess");

                ReplyToAdData replyData = replyBuilder.ad(ad).attachmentId(attachmentId).fileName(attachmentFileName).name(senderName)
                        .email(email).message(message).phone(phone).useReplyTemplate(allowReply)
                        .templateData(replyTemplate).sendCopy(sendCopy).namePhoneRequired(namePhoneRequired)
                        .channelId(ad.getChannelId()).build();

                // The result comes back asynchronously through onReplySent or onReplyFailed.
                uploadManager.sendReply(replyData);
            } else {
                showError(HttpErrors.toApiError(attachmentUploadResponse).getMessage());
            }
        } else {
            ResponseBody body = attachmentUploadResponse.errorBody();
            String errorBody = "";
            if (body != null) {
                try {
                    // request(Long.MAX_VALUE) buffers the entire error body. Reading from a clone
                    // of the buffer leaves the original bytes in place for HttpErrors.toApiError
                    // below.
                    body.source().request(Long.MAX_VALUE);
                    errorBody = body.source().buffer().clone().readUtf8();
                } catch (IOException ex) {
                    AppLog.error(TAG, "Exception reading attachment error body " + ex);
                }
            }
            AppLog.error(TAG, "Error uploading attachment " + errorBody);
            trackEvent("R2SEmail", AnalyticsParams.documentFailParam("AddDocumentFail", attachmentFileName, attachmentSource, errorBody), "AddDocumentFail");

            showError(HttpErrors.toApiError(attachmentUploadResponse).getMessage());
        }
    }

    /**
     * Clearing the flag lets the next intent start a new chain, which begins again from the item
     * still at the head of the queue.
     */
    private void showError(String error) {
        notifier.showUploadError(error);
        uploading = false;
    }

    private void trackEvent(String category, String action, String event) {
        // Uses the shared tracker field rather than a fresh builder, so settings from earlier
        // calls stay on it.
        AnalyticsBuilder builder = tracker;
        builder.withCategory(category);
        builder.withLabel(action);
        builder.sendEvent(event);
    }

    private void trackAdEvent(Ad ad, String category, String action, String event) {
        AnalyticsBuilder builder = tracker;
        builder.withAd(ad);
        builder.withCategory(category);
        builder.withLabel(action);
        builder.sendEvent(event);
    }
}
