/*
 * Deletes temporary picture files on a background thread. It removes the external temp_picture
 * directory when it exists, then empties the edit image directory and recreates it.
 */
package com.ebay.app.common.utils;

import java.io.File;

    /**
     * Handles the background cleanup of temp pictures.
     */
    final class TempPictureCleanupThread extends Thread {
        @Override
        public void run() {
            // When no cache directory was resolved at class load, nothing is deleted at all, not
            // even temp_picture.
            if (TmpImageDirs.editTmpDir != null) {
                String tempPictureDir = TmpImageDirs.getTempPictureDir();
                // This is null when the device has no external cache directory.
                if (tempPictureDir != null) {
                    FormatUtils.deleteRecursively(tempPictureDir);
                }
                File tmpDir = new File(TmpImageDirs.editTmpDir);
                // After a recursive delete the directory itself is gone, so mkdirs below recreates
                // it for later writes.
                FormatUtils.deleteRecursively(TmpImageDirs.editTmpDir);
                // recreate the emptied directory
                tmpDir.mkdirs();
            }
        }
    }
