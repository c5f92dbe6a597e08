package com.ebay.app.common.utils;

import java.io.File;

/**
 * Declares temporary directories used for storing images.
 */
public class TmpImageDirs {
    // Directory for temporary edit images.
    static String editTmpDir;

    // Directory for temporary share images.
    static String shareTmpDir;

    static {
        // Without an app instance both directories stay null and the cleanup threads do nothing.
        if(CoreApplication.getInstance() != null) {
            File cacheDir = CoreApplication.getInstance().getExternalCacheDir();
            // The external cache is preferred; the internal cache is the fallback.
            if (cacheDir != null) {
                editTmpDir = cacheDir.getPath() + File.separator + "editTmpImages";
                shareTmpDir = cacheDir.getPath() + File.separator + "shareTmpImages";
            } else {
                editTmpDir = CoreApplication.getInstance().getCacheDir().getPath() + File.separator + "editTmpImages";
                shareTmpDir = CoreApplication.getInstance().getCacheDir().getPath() + File.separator + "shareTmpImages";
            }

            // Created once, when the class is first loaded.
            new File(editTmpDir).mkdirs();
            new File(shareTmpDir).mkdirs();
        }
    }
    
    /**
     * Returns at once; deletion runs on a new background thread per call.
     */
    public static void cleanTempPictures() {
        new TempPictureCleanupThread().start();
    }

    public static void cleanShareTmpImages() {
        new ShareTmpCleanupThread().start();
    }


    /**
     * @return The path of the directory we keep temporary edit images in.
     */
    public static String getEditTmpDir() {
        return editTmpDir;
    }


    /**
     * @return The path of the directory we keep share images in.
     */
    public static String getShareTmpDir() {
        return shareTmpDir;
    }

    /**
     * Null without an external cache; unlike the other directories there is no internal fallback.
     */
    static String getTempPictureDir() {
        File externalCacheDir = CoreApplication.getInstance().getExternalCacheDir();
        if (externalCacheDir != null) {
            return externalCacheDir.getPath() + File.separator + "temp_picture";
        } else {
            return null;
        }
    }
    
}
