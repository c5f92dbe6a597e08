package com.ebay.app.common.utils;

import org.greenrobot.eventbus.EventBus;

import com.ebay.app.cache.events.ShareTmpClearedEvent;

import java.io.File;

    /**
     * Handles the background cleanup of share tmp images.
     */
    final class ShareTmpCleanupThread extends Thread {
        @Override
        public void run() {
            // Null if TmpImageDirs found no app instance. The directory is emptied and recreated
            // before the event is sent, so receivers find it in place.
            if (TmpImageDirs.shareTmpDir != null) {
                File tmpDir = new File(TmpImageDirs.shareTmpDir);
                FormatUtils.deleteRecursively(tmpDir.getPath());
                // recreate the emptied directory
                tmpDir.mkdirs();
            }

            // Whether we cleared anything or not, send an event
            EventBus.getDefault().post(new ShareTmpClearedEvent());
        }
    }
