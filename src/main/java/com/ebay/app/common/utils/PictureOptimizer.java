package com.ebay.app.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Makes a picture small enough to upload: scaled so that its longer side is at most
 * {@link #MAX_SIDE} pixels and saved as a JPEG next to the app's cache.
 */
public class PictureOptimizer {

    static final int MAX_SIDE = 1600;
    private static final int QUALITY = 85;
    private static final PictureOptimizer instance = new PictureOptimizer();

    public static PictureOptimizer getInstance() {
        return instance;
    }

    /**
     * The path of the optimised copy; "" when the file can't be read as a picture.
     *
     * @throws IllegalStateException when the copy can't be written
     */
    public String optimizeAndSaveForService(File picture) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return "";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath(), options);
        if (bitmap == null) {
            return "";
        }
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        File out = new File(CoreApplication.getInstance().getCacheDir(), "optimized_" + picture.getName());
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } catch (IOException e) {
            throw new IllegalStateException("could not save " + out, e);
        } finally {
            bitmap.recycle();
        }
        return out.getPath();
    }
}
