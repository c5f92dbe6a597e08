package com.ebay.app.common.utils;

import com.ebay.app.common.models.ad.raw.RawCapiPicture;
import com.ebay.app.api.ApiServiceImpl;
import com.ebay.app.api.EbayApiService;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * All uploads share one single-thread executor, so they run one at a time in the order upload was
 * called.
 */
public class CapiImageUploader {

    public interface UploadCallback {
        void onSuccess(String url);
        void onFailure();
    }

    EbayApiService api;
    private Executor executor;

    public CapiImageUploader() {
        this(ApiServiceImpl.getDefaultInstance(),
                Executors.newSingleThreadExecutor());
    }

    private CapiImageUploader(EbayApiService api, Executor executor) {
        this.api = api;
        this.executor = executor;
    }

    /**
     * Uploads an image asynchronously. Nothing happens if the file is null or missing.
     *
     * @param file the file you want to upload to CAPI
     * @param callback receives the url of the uploaded image on success, onFailure otherwise.
     */
    public void upload(File file, UploadCallback callback) {
        // In that case neither onSuccess nor onFailure is called.
        if (file != null && file.exists()) {
            executor.execute(new ImageUploadTask(this, file, callback));
        }
    }

    /**
     * Returns the href of the first link, in list order, whose size is "normal" or "orig"; null
     * when no link matches.
     */
    final String extractImageUrl(RawCapiPicture body) {
        List<RawCapiPicture.RawCapiPictureLink> links = body.getLinks();
        for(RawCapiPicture.RawCapiPictureLink link : links) {
            if("normal".equals(link.getRelSize()) || "orig".equals(link.getRelSize())){
                return link.getUrlHref();
            }
        }

        return null;
    }
}
