/*
 * Runs on the UI thread after the executor reports that all tasks finished. When any task failed,
 * it shows a Retry/Cancel dialog whose buttons report to the fragment's dialog listener class. In
 * every case it then stops and drains the executor and saves the draft through the fragment.
 */
package com.ebay.app.postAd.fragments;

import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.utils.BackgroundTaskExecutor;
import com.drarotor.android.beta.R;

class ProcessingErrorDialogTask implements Runnable {
    final PostAdPictureBaseFragment fragment;

    ProcessingErrorDialogTask(PostAdPictureBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        BackgroundTaskExecutor executor = BackgroundTaskExecutor.getInstance();
        if (executor.getFailedCount() > 0) {
            ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("DIALOG_IMAGES_PROCESSED_WITH_ERRORS");
            // The failed and total counts fill the message format in that order; for example, 2
            // failed out of 5 tasks gives the arguments "2" and "5".
            builder.setMessage(String.format(fragment.getString(R.string.PostProcessingDialogError), Long.toString(executor.getFailedCount()), Long.toString(executor.getTaskCount())));
            builder.setPositiveButton(fragment.getString(R.string.Retry));
            builder.setPositiveListener(fragment.getDialogListenerClass());
            builder.setNegativeButton(fragment.getString(R.string.Cancel));
            builder.setNegativeListener(fragment.getDialogListenerClass());
            builder.build().showReplacing(fragment.getActivity(), fragment.getFragmentManager());
        }
        // Runs whether or not the dialog was shown, so the executor's counts are settled before
        // the draft is saved.
        executor.stopAndDrainTasks();
        fragment.updateDraft();
    }
}
