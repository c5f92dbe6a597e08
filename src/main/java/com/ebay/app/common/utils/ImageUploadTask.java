/*
 * Performs one image upload on the thread that runs it, wrapping the file in a multipart form part
 * named file and executing the api call synchronously. The callback is invoked on that same
 * thread, not the caller's. An IOException from the call is turned into a service-unavailable
 * response, so network failures reach onFailure instead of escaping run; a successful response
 * yields the url chosen by extractImageUrl, which can be null.
 */
package com.ebay.app.common.utils;

import com.ebay.app.common.models.ad.raw.RawCapiPicture;
import com.ebay.app.common.networking.api.HttpErrors;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

class ImageUploadTask implements Runnable {

    final CapiImageUploader uploader;
    final File imageFile;
    final CapiImageUploader.UploadCallback callback;

    ImageUploadTask(CapiImageUploader uploader, File imageFile, CapiImageUploader.UploadCallback callback) {
        this.uploader = uploader;
        this.imageFile = imageFile;
        this.callback = callback;
    }

    @Override
    public void run() {
        Response<RawCapiPicture> response;
        try {
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file","adUploadImage.jpg",
                            RequestBody.create(MediaType.parse("image/jpg"), imageFile))
                    .build();

            response = uploader.api.uploadAdImage(body).execute();
        } catch (IOException e) {
            response = HttpErrors.serviceUnavailableResponse();
        }


        if(response.isSuccessful()) {
            callback.onSuccess(uploader.extractImageUrl(response.body()));
        } else {
            callback.onFailure();
        }
    }
}
