/*
 * Turns a local image file into a new JPEG in the app cache whose longer side is at most
 * Constants.MAX_IMAGE_DIMENSION, upright according to its EXIF orientation. Work runs as a chain:
 * a bounds-only pass picks a sample size, the file is decoded at that size, scaled to the exact
 * limit, rotated, then compressed to a fresh file. Each bitmap step catches OutOfMemoryError, runs
 * a garbage collection and retries itself; any step returning null ends the chain with null. The
 * source file is only read.
 */
package com.ebay.app.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import app.logging.AppLog;
import app.logging.StringUtils;
import com.ebay.app.common.config.Constants;
import com.ebay.app.common.models.AdPicture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageResizer {

    private static String logTag = AppLog.tagFor(ImageResizer.class);

    private static final int MAX_NUMBER_OF_RETRIES = 3;

    /**
     * Returns false for a null picture, a blank path or a failed resize; on success the picture's
     * local path is replaced by the new cache file's path.
     */
    public static boolean resizePictureIfNeeded(AdPicture picture) {
        if (picture == null || StringUtils.isBlank(picture.getLocalPath())) {
            return false;
        }
        String resizedPath = resizeImage(picture.getLocalPath());
        if (resizedPath != null) {
            picture.setLocalPath(resizedPath);
            return true;
        }
        return false;
    }

    /**
     * Gives null when the file is null or missing, otherwise the new path or null from
     * resizeImage.
     */
    static String resizeFile(File file) {
        return (file != null && file.exists()) ? resizeImage(file.getPath()) : null;
    }

    /**
     * Method to resize an image and rotate it based on EXIF data.
     *
     * @param localPath the local path to the image
     */
    private static String resizeImage(String localPath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = calculateSampleSize(Constants.MAX_IMAGE_DIMENSION, localPath);
        // RGB_565 stores two bytes per pixel instead of four, halving decode memory; the image has
        // no alpha to keep.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inDither = true;

        // decodeFile returns null for a file it cannot decode, which ends the resize with null.
        Bitmap originalImage = decodeWithRetry(localPath, opt, 0);
        if (originalImage == null) {
            return null;
        }
        // Sampling only divides by whole numbers, so the decoded image can still exceed the limit
        // and needs exact scaling.
        originalImage = scaleDown(originalImage, 0);
        if (originalImage == null) {
            return null;
        }
        // A null here, from an unreadable EXIF header or a failed rotation, also ends the resize
        // with null.
        originalImage = rotateIfNeeded(localPath, originalImage, 0);
        if (originalImage == null) {
            return null;
        }
        String outputLocalPath = createOutputPath();
        // The path is returned only once the JPEG has been written.
        if (saveAsJpeg(originalImage, outputLocalPath, 0)) {
            recycleBitmap(originalImage);
            return outputLocalPath;
        }
        return null;
    }

    private static void recycleBitmap(Bitmap originalImage) {
        if (originalImage != null && !originalImage.isRecycled()) {
            originalImage.recycle();
        }
    }

    private static Bitmap decodeWithRetry(String localPath, BitmapFactory.Options opt, int retryCount) {
        try {
            return BitmapFactory.decodeFile(localPath, opt);
        } catch (OutOfMemoryError error) {
            AppLog.error(logTag, "decodeImage, retry:" + retryCount);
            // Retries start at count 0 and continue while the count is at most 3, so a file gets
            // up to five decode attempts before null.
            if (retryCount <= MAX_NUMBER_OF_RETRIES) {
                System.gc();
                return decodeWithRetry(localPath, opt, retryCount + 1);
            }
            return null;
        }
    }


    private static Bitmap rotateIfNeeded(String path, Bitmap originalImage, int retryCount) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            AppLog.error(logTag, "Error creating EXIF", e);
        }

        if (exif == null) {
            return null;
        } else {
            // Only the three pure rotations change the angle; every other orientation value, flips
            // included, leaves the bitmap as it is.
            int rotate = 0;
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
            if (rotate != 0 && originalImage != null) {
                Bitmap rotatedBitmap = null;
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                try {
                    rotatedBitmap = Bitmap.createBitmap(originalImage, 0, 0, originalImage.getWidth(), originalImage.getHeight(), matrix, true);

                } catch (OutOfMemoryError error) {
                    AppLog.error(logTag, "rotateImageIfNeeded, retry: " + retryCount);
                    // Same retry limit as decoding; after the last failure the source bitmap is
                    // recycled and null is returned.
                    if (retryCount <= MAX_NUMBER_OF_RETRIES) {
                        System.gc();
                        return rotateIfNeeded(path, originalImage, retryCount + 1);
                    } else {
                        recycleBitmap(originalImage);
                        rotatedBitmap = null;
                    }
                }
                // The source bitmap is freed once the rotated copy exists, so the caller holds
                // only the returned bitmap.
                if (!originalImage.isRecycled()) {
                    originalImage.recycle();
                }
                return rotatedBitmap;
            } else {
                return originalImage;
            }
        }
    }

    private static Bitmap scaleDown(Bitmap originalImage, int retryCount) {
        // The longer side is set to the limit and the other is divided by the same ratio and
        // truncated; e.g. with a limit of 1000, 3000x2000 gives a ratio of 3.0 and 1000x666. A
        // square image takes the second branch and becomes limit by limit.
        if (originalImage.getWidth() > Constants.MAX_IMAGE_DIMENSION ||
                originalImage.getHeight() > Constants.MAX_IMAGE_DIMENSION) {
            //scale image down
            int bitmapWidth;
            int bitmapHeight;
            float howMuchResize;
            if (originalImage.getWidth() > originalImage.getHeight()) {
                howMuchResize = (float) originalImage.getWidth() / Constants.MAX_IMAGE_DIMENSION;
                bitmapWidth = Constants.MAX_IMAGE_DIMENSION;
                bitmapHeight = (int) (originalImage.getHeight() / howMuchResize);

            } else {
                howMuchResize = (float) originalImage.getHeight() / Constants.MAX_IMAGE_DIMENSION;
                bitmapWidth = (int) (originalImage.getWidth() / howMuchResize);
                bitmapHeight = Constants.MAX_IMAGE_DIMENSION;
            }
            Bitmap resizedBitmap = null;
            try {
                resizedBitmap = Bitmap.createScaledBitmap(originalImage, bitmapWidth, bitmapHeight, true);
            } catch (OutOfMemoryError error) {
                AppLog.error(logTag, "makeImageResize, retry: " + retryCount);
                if (retryCount <= MAX_NUMBER_OF_RETRIES) {
                    System.gc();
                    return scaleDown(originalImage, retryCount + 1);
                } else {
                    recycleBitmap(originalImage);
                    resizedBitmap = null;
                }
            }
            // As with rotation, the caller keeps only the scaled copy.
            if (!originalImage.isRecycled()) {
                originalImage.recycle();
            }
            return resizedBitmap;
        }

        return originalImage;
    }

    /**
     * Method to find how to resize an image using BitmapOptions.
     *
     * @param imageSize            the maximum size of a side of the image
     * @param localPath the path to the image
     * @return the sample size to decode the image with
     */
    private static int calculateSampleSize(int imageSize, String localPath) {
        BitmapFactory.Options dimensions = new BitmapFactory.Options();
        // Reads just the width and height into outWidth and outHeight without allocating pixels.
        dimensions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, dimensions);

        float maxLength = Math.max((float) dimensions.outHeight, (float) dimensions.outWidth);
        // E.g. with a limit of 1000, a 4000-pixel long side gives 4; with a limit of 1200 it gives
        // floor(3.33) = 3, which the even step turns into 2.
        int sampleSize = (int) Math.floor(maxLength / imageSize);

        // Divisor must be even
        if (sampleSize > 2)
            sampleSize -= sampleSize % 2;

        // An image no larger than the limit gives 0 here, which becomes 1, meaning decode at full
        // size.
        return sampleSize > 0 ? sampleSize : 1;
    }

    /**
     * Writes the bitmap as JPEG at quality 90 and returns true when written; an IOException
     * returns false at once, while OutOfMemoryError follows the same retry limit as the other
     * steps.
     */
    private static boolean saveAsJpeg(Bitmap bitmap, String strFilePath, int retryCount) {
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(strFilePath);
            // JPEG, as the ".jpg" name and the upload's image/jpg label say; the RGB_565 bitmap has
            // no alpha to lose.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            AppLog.error(logTag, "Error while compressing image", e);
            return false;
        } catch (OutOfMemoryError error) {
            AppLog.error(logTag, "compressBitmapAndSaveInFile, retry: " + retryCount);
            if (retryCount > MAX_NUMBER_OF_RETRIES) {
                recycleBitmap(bitmap);
                return false;
            } else {
                System.gc();
                return saveAsJpeg(bitmap, strFilePath, retryCount + 1);
            }
        } finally {
            // Closes the stream on every path, including a failed compress; after a normal close
            // this second close has no effect.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException ignored) {
                }
            }
        }
        return true;
    }

    private static String createOutputPath() {
        // A nanoTime stamp gives each output file its own name within the process, so earlier
        // results are not overwritten.
        String filename = "Image_" + System.nanoTime() + ".jpg";
        File file = new File(AppInstance.getInstance().getCacheDir(), filename);
        return file.getPath();
    }
}
