/*
 * Writes images to files and tells registered listeners when a file is ready or has failed; a
 * single instance is shared across the process through getInstance. Web URLs and gallery URIs are
 * loaded by Glide as bitmaps and handed to a file-cache target that receives this downloader, the
 * destination file and the URL. Any other URI is copied byte for byte on a short-lived background
 * thread through the content resolver. After that copy, each listener is called back on the
 * activity's UI thread. Listeners live in a concurrent set, and a listener must be added before a
 * copy finishes to hear about it.
 */
package com.ebay.app.common.glide;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images to files and notifies listeners
 */
public class ImageDownloader {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ImageDownloader instance;
    /**
     * Backed by a ConcurrentHashMap, so the copy thread can iterate it while other threads add or
     * remove listeners without a ConcurrentModificationException. It is package-visible, so other
     * classes in this package can reach it.
     */
    final Set<DownloadListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());

    /**
     * interface to notify if download is ready
     */
    public interface DownloadListener{
        /**
         * Invoked if download is complete
         */
        public void onFileReady(File file);

        /**
         * In the shown code this is called when copyUriToFile returns false, which includes a copy
         * of zero bytes.
         */
        public void onFileFailed(File file);
        /**
         * Invoked if download is complete
         */
        public void onFileReadyWithUrl(File file, String url);
    }

    /**
     * Removing a listener that was never added changes nothing. The lock on the set matches the
     * one in addListener.
     */
    public void removeListener(DownloadListener listener){
        synchronized (listeners){
            listeners.remove(listener);
        }
    }

    /**
     * Synchronized get instance
     * @return instance of the downloader
     */
    public static synchronized ImageDownloader getInstance() {
        // The method is synchronized on the class, so two threads calling it at the same time
        // cannot each create an instance.
        if(instance == null){
            instance = new ImageDownloader();
        }
        return instance;
    }

    /**
     * Download an image to a file
     */
    public void downloadToFile(File file, String imageUrl, Context context){
        // Nothing is written to disk here. The loaded bitmap goes to a PrimaryFileCacheTarget
        // built with this downloader, the destination file and the URL.
        GlideApp.withApplicationContext(context)
                .asBitmap()
                .load(imageUrl)
                .into(new PrimaryFileCacheTarget(this, file, imageUrl));
    }

    /**
     * Download an image to a file
     */
    public void loadImageToFile(File file, String imageUrl, Context context){
        // Differs from downloadToFile only in the target class, which here is
        // SecondaryFileCacheTarget.
        GlideApp.withApplicationContext(context)
                .asBitmap()
                .load(imageUrl)
                .into(new SecondaryFileCacheTarget(this, file, imageUrl));
    }

    /**
     * Download an image to a file from a gallery uri
     */
    public void downloadFromUri(File destinationFile, Uri uri, Activity activity){

        // Gallery URIs are loaded through Glide by their path. Every other URI is streamed through
        // the content resolver, so only that branch calls the listeners from here.
        if(FormatUtils.isGalleryUri(uri)){
            loadImageToFile(destinationFile, uri.getPath(), activity);
        }else{
            // A new single-thread executor is created on each call. Calling shutdown straight
            // after submitting lets the queued copy run to the end and then lets the thread
            // finish.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(()->{
                boolean copied = copyUriToFile(destinationFile, uri);

                // The listener set is read only after the copy is done, so listeners added during
                // the copy are told as well. Each callback is posted to the UI thread separately.
                for (DownloadListener listener : listeners) {
                    if (copied) {
                        activity.runOnUiThread(()->listener.onFileReady(destinationFile));
                    } else {
                        activity.runOnUiThread(()->listener.onFileFailed(destinationFile));
                    }
                }
                
            });
            // Shutdown stops new tasks but does not cancel the copy that is already submitted.
            executor.shutdown();
        }
    }

    /**
     * Copy the content behind a uri into a file
     * @return true if any bytes were copied
     */
    public boolean copyUriToFile(File destinationFile, Uri from){
        // Open the provided URI for reading.
        InputStream inputStream;
        // If the URI cannot be opened or the resolver returns a null stream, the method returns
        // false before the destination file is created.
        try {
            inputStream = CoreApplication.getInstance().getContentResolver().openInputStream(from);
            if (inputStream == null)
                return false;
        } catch (FileNotFoundException e) {
            return false;
        }

        // Read from the input stream and close it.
        int READ_CHUNK = 0x10000;
        // The buffer holds 64 KiB. Only byteRead bytes are written per pass, because a read may
        // fill only part of the buffer.
        byte[] buffer = new byte[READ_CHUNK];
        int total = 0;
        // Opening the FileOutputStream creates or truncates the destination file.
        // Try-with-resources closes both streams if a read or write throws.
        try (InputStream in = inputStream;
             FileOutputStream outputStream = new FileOutputStream(destinationFile)) {
            for (int byteRead = inputStream.read(buffer); byteRead != -1; byteRead = inputStream.read(buffer)) {
                outputStream.write(buffer, 0, byteRead);
                total += byteRead;
            }
            inputStream.close();
            outputStream.flush();
            outputStream.close();
        }  catch (IOException e) {
            // An I/O failure during the copy returns false. The destination may keep the bytes
            // written before the failure.
            e.printStackTrace();
            return false;
        }

        // An empty source returns false, so downloadFromUri reports onFileFailed even though an
        // empty destination file now exists.
        if(total != 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Adding the same listener twice keeps one entry, so it is notified once for each copy.
     */
    public void addListener(DownloadListener listener){
        synchronized (listeners){
            if(!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
}
