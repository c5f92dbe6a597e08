/*
 * Queues ads for posting and sends them from one background thread. For each ad, its new or
 * changed pictures are uploaded first, then the ad itself is posted. The notifier reports
 * progress, completion, errors and picture retries. The queued ads live in storage, and the `lock`
 * guards the worker-thread handle. `addPost` enqueues before it checks that handle, and `run`
 * clears the handle under the same lock only after it sees an empty queue, so a new ad either
 * reaches the running thread or starts a new one. When the queue runs dry, the listener is told to
 * shut down.
 */
package com.ebay.app.postAd.transmission

import android.app.Service
import com.ebay.app.api.ApiServiceImpl
import com.ebay.app.api.EbayApiService
import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.AdPictureList
import app.logging.AppLog
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * The ads waiting to be posted, worked off one at a time on a background thread: the pictures of
 * an ad are uploaded, then the ad is posted, and the notifier reports each step. When nothing is
 * left the listener is told to shut down.
 */
class PostAdQueue @JvmOverloads constructor(
    private val listener: PostAdQueueListener,
    private val storage: PostAdStorage = PostAdStorage.getInstance(),
    private val notifier: NotificationUpdater = AdPostNotifier(),
    private val poster: PostAdSubmitter = PostAdSubmitter(),
    private val api: EbayApiService = ApiServiceImpl.getInstance()
) {

    /**
     * Implemented by the host. When the host is a `Service`, `transmit` also hands it to the
     * notifier.
     */
    interface PostAdQueueListener {
        fun shutdown()
        fun setWakeLockHeld(held: Boolean)
    }

    /**
     * Guards `worker` and the empty-queue check in `run`. `stopped` is volatile so the worker
     * thread sees `stop()` without taking the lock.
     */
    private val lock = Object()
    private var worker: Thread? = null
    @Volatile private var stopped = false

    fun addPost(event: PostAdEvent) {
        // The offset is taken before enqueueing, so the stored event already carries the number
        // its notifications will use.
        event.notificationOffset = notifier.nextNotificationOffset()
        storage.enqueue(event)
        // Enqueueing happens before this check. A worker that is about to exit will either still
        // find this ad or will have already set `worker` to null, so the ad is never stranded.
        synchronized(lock) {
            if (worker != null && !stopped) {
                return
            }
        }
        // After `stop()` the ad stays in storage and is sent only once `start()` runs again.
        if (!stopped) {
            start()
        }
    }

    /**
     * Posts again an ad whose post failed (the key its failure was saved under); the pictures
     * that failed to upload are uploaded with it.
     */
    fun retryFailedPost(failedPostKey: String, failedPictures: AdPictureList?) {
        // An empty key, or a key with no saved failure, does nothing.
        if (failedPostKey.isEmpty()) {
            return
        }
        val event = storage.takeFailedAd(failedPostKey) ?: return
        AppLog.debug(TAG, "Retrying failed post ${failedPictures?.size ?: 0} pictures")
        // The failure notification is removed before the ad goes back into the queue under a fresh
        // offset.
        notifier.cancelNotification(event)
        addPost(event)
    }

    fun start() {
        // Clears `stopped` and starts a thread only when none is recorded, so calling it
        // repeatedly starts at most one worker.
        synchronized(lock) {
            stopped = false
            if (worker == null) {
                worker = Thread({ run() }, "PostAdQueue").apply { start() }
            }
        }
    }

    fun stop() {
        // The worker sees `stopped` at its next loop check. An ad already in `transmit` is
        // finished first, and `listener.shutdown()` is not called on this path.
        synchronized(lock) {
            stopped = true
            worker = null
        }
    }

    private fun run() {
        // A post cut off by the end of the process is finished first.
        storage.currentAd?.let { transmit(it) }
        // Each ad is dequeued under the lock. Finding zero pending and setting `worker` to null
        // happen together, so `addPost` can start a new thread safely.
        while (!stopped) {
            val event = synchronized(lock) {
                if (storage.pendingCount() == 0) {
                    worker = null
                    null
                } else {
                    storage.dequeueNext()
                }
            }
            if (event == null) {
                listener.shutdown()
                return
            }
            transmit(event)
        }
    }

    private fun transmit(event: PostAdEvent) {
        // The wake lock is held for the whole upload and post, and the finally block always
        // releases it.
        listener.setWakeLockHeld(true)
        try {
            val service = listener as? Service
            val ad = event.ad
            // Only pictures with a local file that have no URLs yet, or were changed, are
            // uploaded. For example, three pictures with one already uploaded and unchanged give a
            // pending size of 2, progress calls (0,2) and (1,2), then a final (2,2,true).
            val pending = ad.pictures.filter { it.localPath != null && (it.imageUrls.isEmpty() || it.isDirty) }
            val failed = AdPictureList()
            pending.forEachIndexed { index, picture ->
                notifier.updateProgress(event, service, index, pending.size, false)
                val uploaded = uploadPicture(picture)
                if (uploaded != null) {
                    picture.imageUrls.putAll(uploaded.imageUrls)
                    picture.isDirty = false
                } else {
                    failed.add(picture)
                }
            }
            // If any picture failed, the ad is not posted. The user is offered a retry with the
            // failed pictures instead.
            if (failed.isNotEmpty()) {
                notifier.updateImageRetry(event, failed, ad, service)
                return
            }
            notifier.updateProgress(event, service, pending.size, pending.size, true)
            val result = poster.postAd(event)
            val postedAd = result.ad
            // Success needs both no error response and a returned ad. The completed notification
            // is built from the server's ad and keeps the original offset, so it replaces the same
            // notification.
            if (result.response == null && postedAd != null) {
                notifier.updateCompleted(PostAdEvent(postedAd).also { it.notificationOffset = event.notificationOffset }, result.flag)
            } else {
                notifier.updateError(event, result.response)
            }
        } finally {
            // Clearing the current ad here, even after a failed picture upload, stops `run` from
            // sending it again at startup.
            storage.setCurrentAd(null)
            listener.setWakeLockHeld(false)
        }
    }

    private fun uploadPicture(picture: AdPicture): AdPicture? {
        val file = File(picture.localPath)
        // A missing file counts as a failed upload, which leads to the retry path in `transmit`.
        if (!file.exists()) {
            return null
        }
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, RequestBody.create(MediaType.parse("image/jpg"), file))
            .build()
        return try {
            // Blocks the worker thread until the upload finishes. `blockingGet` rethrows errors as
            // runtime exceptions, which are caught and turned into null.
            api.uploadAdImageRX(body).blockingGet()
        } catch (e: RuntimeException) {
            AppLog.error(TAG, "Picture upload failed", e)
            null
        }
    }

    companion object {
        private val TAG: String = AppLog.tagFor(PostAdQueue::class.java)
    }
}
