package com.ebay.app.postAd.fragments.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ebay.app.common.utils.BackgroundTaskExecutor;

/**
 * KeyListener that acts as a listener to dialog key presses while it is showing. A back key press
 * stops the background tasks and dismisses the progress dialog; only the back key is consumed.
 */
class ProgressDialogKeyListener implements DialogInterface.OnKeyListener {
    /**
     * The fragment to dismiss, distinct from the DialogInterface passed to onKey.
     */
    final PostProcessingDialog dialog;

    ProgressDialogKeyListener( PostProcessingDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey( DialogInterface dialog, int keyCode, KeyEvent event ) {
        // Returns true only when back is pressed.
        boolean backPressed = keyCode == KeyEvent.KEYCODE_BACK;
        if ( backPressed ) {
            BackgroundTaskExecutor.getInstance().stopAndDrainTasks();
            this.dialog.dismiss();
        }
        // Other keys do not stop the tasks and are left unconsumed.
        return backPressed;
    }

}
