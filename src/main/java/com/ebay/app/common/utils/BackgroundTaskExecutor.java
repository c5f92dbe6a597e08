/*
 * Runs image-import work on one background thread and reports the results through EventBus events
 * and registered listeners. Callers get the shared instance, create a task with one of the create
 * methods, then pass it to execute. The create methods rebuild the pool if an earlier stop shut it
 * down, which also resets the progress counters. Tasks run one at a time in submission order from
 * a bounded queue. Picture tasks update the processed and failed counters and call listeners,
 * while file and URI tasks only post events.
 */
package com.ebay.app.common.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.postAd.events.ImageImportCompleteEvent;
import com.ebay.app.postAd.events.ImagePathEvent;
import com.ebay.app.postAd.models.DraftAd;
import com.ebay.app.userAccount.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundTaskExecutor {
    private static BackgroundTaskExecutor instance;
    private ThreadPoolExecutor executor;
    /**
     * Counts picture tasks whose resize failed since the pool was last created; recreateExecutor
     * resets it to zero.
     */
    private long failedCount;
    /**
     * Stays null until the first addListener call.
     */
    private List<TaskListener> listeners;
    /**
     * Counts picture tasks that finished while the pool was running, successful or not;
     * getProgress is derived from it.
     */
    private long processedCount;
    private RejectedExecutionHandler rejectionHandler;
    /**
     * The same queue is handed to every pool this class creates, so recreateExecutor clears it
     * before reusing it.
     */
    private BlockingQueue<Runnable> taskQueue;

    /**
     * Drops a rejected task without error. Rejection happens when the pool is shut down, or when
     * one task is running and 10 already wait, so a twelfth task in flight is lost and none of its
     * events are posted.
     */
    private class SilentRejectionHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        }
    }

    /**
     * Marker type accepted by execute.
     */
    public interface BackgroundTask extends Runnable {
    }

    public class FileTask implements BackgroundTask {
        private File file;

        FileTask(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            // An empty or null path from resizeFile means no event is posted.
            String resizedPath = ImageResizer.resizeFile(this.file);
            // A stop issued while the resize ran suppresses the event.
            if (!BackgroundTaskExecutor.this.isExecutorStopped() && !TextUtils.isEmpty(resizedPath)) {
                EventBus.getDefault().post(new MessageEvent(resizedPath));
            }
        }
    }

    public class PictureTask implements BackgroundTask {
        private AdPicture picture;
        private Ad ad;
        private boolean saveToDraft;

        PictureTask(AdPicture picture, Ad ad, boolean saveToDraft) {
            this.picture = picture;
            this.ad = ad;
            this.saveToDraft = saveToDraft;
        }

        @Override
        public void run() {
            boolean resized = ImageResizer.resizePictureIfNeeded(this.picture);
            // If the pool was stopped during the resize, the result is discarded and the counters,
            // draft and listeners are left untouched.
            if (!BackgroundTaskExecutor.this.isExecutorStopped()) {
                BackgroundTaskExecutor.this.processedCount++;
                if (!resized) {
                    BackgroundTaskExecutor.this.failedCount++;
                } else if (this.saveToDraft) {
                    this.ad.getPictures().add(this.picture);
                    DraftAd.getInstance().updateDraft(this.ad);
                }
                // Listeners receive every result, failed ones included, together with the
                // picture's local path.
                BackgroundTaskExecutor.this.notifyListenersResult(resized, this.picture.getLocalPath());
                if (BackgroundTaskExecutor.getInstance().isLastTaskPending()) {
                    BackgroundTaskExecutor.this.notifyAllTasksFinished();
                }
            }
        }

        @Override
        public String toString() {
            return this.picture.getLocalPath();
        }
    }

    /**
     * Called on the executor's worker thread: onTaskResult once per counted picture task, then
     * onAllTasksFinished after the last submitted one.
     */
    public interface TaskListener {
        void onAllTasksFinished();

        void onTaskResult(boolean success, String localPath);
    }

    public class UriTask implements BackgroundTask {
        /**
         * When false, run posts ImageImportCompleteEvent after the path attempt; when true, that
         * event is posted only when storage permission is missing.
         */
        private final boolean notifyOnFailure;
        private final Uri uri;

        UriTask(Uri uri, boolean notifyOnFailure) {
            this.uri = uri;
            this.notifyOnFailure = notifyOnFailure;
        }

        /**
         * Reads the "_data" column of the first row as a file path. Returns null when the provider
         * returns no cursor or no rows, or when the column is absent, which getColumnIndexOrThrow
         * signals with IllegalArgumentException. The cursor is closed on every path, and other
         * errors propagate.
         */
        private String queryFilePath(Uri uri) {
            Cursor cursor = null;
            try {
                cursor = CoreApplication.getInstance().getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
                if (cursor != null) {
                    int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        return null;
                    }
                    String string = cursor.getString(columnIndexOrThrow);
                    cursor.close();
                    return string;
                }
                return null;
            } catch (IllegalArgumentException e) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
        }

        /**
         * Decodes the content into a Bitmap and writes it as PNG to a randomly named file in the
         * share temp directory, e.g. tmp_-51234.png, because nextInt can be negative. Returns null
         * when the content cannot be decoded. PNG is lossless, so the quality value of 90 is
         * ignored.
         */
        private String compressToTempFile(Uri uri) throws IOException {
            InputStream openInputStream = CoreApplication.getInstance().getContentResolver().openInputStream(uri);
            try {
                Bitmap decodeStream = BitmapFactory.decodeStream(openInputStream);
                if (decodeStream == null) {
                    return null;
                }
                File directory = new File(TmpImageDirs.getShareTmpDir());
                File tempFile = new File(directory.getPath() + "/tmp_" + new SecureRandom().nextInt() + ".png");
                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                decodeStream.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
                openInputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                // The written file is the result, so the bitmap's pixels can be freed now.
                decodeStream.recycle();
                return tempFile.getAbsolutePath();
            } finally {
                if (openInputStream != null) {
                    openInputStream.close();
                }
            }
        }

        @Override
        public void run() {
            // Without storage permission the import ends at once, and only the completion event is
            // posted.
            if (!PermissionsChecker.getInstance().hasPermission(PermissionsChecker.PermissionType.STORAGE)) {
                EventBus.getDefault().post(new ImageImportCompleteEvent());
                return;
            }
            String filePath = queryFilePath(this.uri);
            // A blank path means the provider exposed no file, so the content is copied to a temp
            // file instead.
            if (!app.logging.StringUtils.isBlank(filePath)) {
                EventBus.getDefault().post(new ImagePathEvent(filePath, this.uri));
            } else {
                try {
                    String tempPath = compressToTempFile(this.uri);
                    // A null tempPath, from an image that could not be decoded, is still posted.
                    EventBus.getDefault().post(new ImagePathEvent(tempPath, this.uri));
                } catch (IOException e) {
                    // the image could not be copied; no path is posted
                }
            }
            if (!this.notifyOnFailure) {
                EventBus.getDefault().post(new ImageImportCompleteEvent());
            }
        }
    }

    /**
     * A shut-down ThreadPoolExecutor cannot take work again, so the pool is replaced only after a
     * shutdown. Counters restart at zero so that progress and failures describe the new batch.
     */
    private void recreateExecutor() {
        if (isExecutorStopped()) {
            this.processedCount = 0;
            this.failedCount = 0;
            this.taskQueue.clear();
            this.executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, this.taskQueue, this.rejectionHandler);
        }
    }

    /**
     * The running task is not yet counted as completed, so it is the last one when completed + 1
     * reaches the submitted count. E.g. with 3 submitted and 2 completed, the third task
     * qualifies.
     */
    private boolean isLastTaskPending() {
        return this.executor.getCompletedTaskCount() + 1 >= this.executor.getTaskCount();
    }

    private void notifyAllTasksFinished() {
        for (TaskListener listener : this.listeners) {
            listener.onAllTasksFinished();
        }
    }

    private void notifyListenersResult(boolean success, String localPath) {
        for (TaskListener listener : this.listeners) {
            listener.onTaskResult(success, localPath);
        }
    }

    public boolean isRunning() {
        // True only while the worker is busy with a task and the pool has not begun shutting down.
        return this.executor.getActiveCount() > 0 && !isExecutorStopped();
    }

    public boolean isExecutorStopped() {
        // Any stage of shutdown counts as stopped, so picture and file tasks that finish after
        // stopAndDrainTasks drop their results.
        return this.executor.isShutdown() || this.executor.isTerminated() || this.executor.isTerminating();
    }

    /**
     * shutdownNow interrupts the running task and returns the queued tasks that never started; the
     * next create call builds a fresh pool.
     */
    public List<Runnable> stopAndDrainTasks() {
        return this.executor.shutdownNow();
    }

    /**
     * Creates the single instance on the first call; the constructor is private.
     */
    public static BackgroundTaskExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundTaskExecutor();
        }
        return instance;
    }

    private BackgroundTaskExecutor() {
        // One core and one maximum thread with capacity 10 means one task runs while up to 10
        // wait.
        this.taskQueue = new ArrayBlockingQueue<>(10);
        this.rejectionHandler = new SilentRejectionHandler();
        this.executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, this.taskQueue, this.rejectionHandler);
        this.listeners = null;
        this.processedCount = 0;
        this.failedCount = 0;
    }

    /**
     * One-based position of the picture task in progress, capped at the submitted count. E.g. 2 of
     * 5 processed gives 3, and 5 of 5 gives 5.
     */
    public long getProgress() {
        return Math.min(this.processedCount + 1, this.executor.getTaskCount());
    }

    public long getTaskCount() {
        return this.executor.getTaskCount();
    }

    /**
     * Runs the task on the worker thread, or drops it through the silent handler when the pool is
     * full or stopped.
     */
    public void execute(BackgroundTask backgroundTask) {
        this.executor.execute(backgroundTask);
    }

    /**
     * With saveToDraft set, a successful resize appends the picture to ad and saves the draft.
     */
    public PictureTask createPictureTask(AdPicture adPicture, Ad ad, boolean saveToDraft) {
        recreateExecutor();
        return new PictureTask(adPicture, ad, saveToDraft);
    }

    public UriTask createUriTask(Uri uri, boolean notifyOnFailure) {
        recreateExecutor();
        return new UriTask(uri, notifyOnFailure);
    }

    public FileTask createFileTask(File file) {
        recreateExecutor();
        return new FileTask(file);
    }

    public long getFailedCount() {
        return this.failedCount;
    }

    /**
     * Runs the same resize a FileTask does, but synchronously on the caller's thread, and returns
     * its path.
     */
    public String getFileIdentifier(File file) {
        return ImageResizer.resizeFile(file);
    }

    /**
     * Null listeners are ignored; adding the same listener twice makes it receive each callback
     * twice.
     */
    public void addListener(TaskListener taskListener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }
        if (taskListener != null) {
            this.listeners.add(taskListener);
        }
    }

    /**
     * Removes one occurrence, and does nothing if no listener was ever added.
     */
    public void removeListener(TaskListener taskListener) {
        List<TaskListener> list = this.listeners;
        if (list != null) {
            list.remove(taskListener);
        }
    }
}
