package com.ebay.app.postAd.fragments.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.utils.BackgroundTaskExecutor;
import com.drarotor.android.beta.R;

/**
 * Simple class that shows a dialog to block progress while tasks run.
 */
public class PostProcessingDialog extends BaseDialogFragment
        implements BackgroundTaskExecutor.TaskListener {

    /**
     * Maintain a reference to the status text in order to update it.
     */
    private TextView statusText;

    public static PostProcessingDialog newInstance() {
        return new PostProcessingDialog();
    }

    /**
     * Updates the status text on the dialog for the number of tasks remaining.
     */
    public void updateStatusText() {
        // Progress and count fill the title's two placeholders in that order, e.g. 2 and 5; only
        // setText is posted to the UI thread.
        long progress = BackgroundTaskExecutor.getInstance().getProgress();
        long taskCount = BackgroundTaskExecutor.getInstance().getTaskCount();
        final String text =  String.format(getString(R.string.PostProcessingDialogTitle),
                String.valueOf(progress),
                String.valueOf(taskCount) );
        runOnUiThread(() -> statusText.setText(text));
    }

    /**
     * Shows current dialog after removing another dialog instance with the same name.
     *
     * @param activity to be associated with the dialog
     * @param fm to be associated with the dialog
     * @param tag to be associated with the dialog
     */
    public void showDialog(Activity activity, FragmentManager fm, String tag) {
        // Without a manager nothing can be shown, so the call does nothing.
        if (fm == null) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        // An earlier dialog under the same tag is dismissed first, so two progress dialogs never
        // stack.
        if (fragment != null && fragment instanceof PostProcessingDialog) {
            ((PostProcessingDialog) fragment).dismiss();
        }
        this.show(activity, fm, tag);
    }

    /**
     * Called by the background task manager when all tasks are finished.
     */
    @Override
    public void onAllTasksFinished() {
        // Dismissal is posted to the UI thread because this callback comes from the task executor.
        runOnUiThread(PostProcessingDialog.this::dismiss);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle( DialogFragment.STYLE_NO_TITLE, R.style.ClassifiedsDialogStyle );
        setCancelable( false );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        long progress = BackgroundTaskExecutor.getInstance().getProgress();
        long taskCount = BackgroundTaskExecutor.getInstance().getTaskCount();

        View rootView = inflater.inflate(R.layout.post_picture_gallery_progress_dialog, container, false);

        statusText = (TextView) rootView.findViewById(R.id.progress_status_tv);

        final String text =  String.format(getString(R.string.PostProcessingDialogTitle),
                String.valueOf(progress),
                String.valueOf(taskCount) );
        statusText.setText(text);

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Lets a key press reach ProgressDialogKeyListener, which stops the tasks and closes
            // the dialog.
            dialog.setCancelable(true);
            dialog.setOnKeyListener(new ProgressDialogKeyListener(this));
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removed while paused and re-added in onResume, so a paused dialog receives no status
        // updates.
        BackgroundTaskExecutor.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BackgroundTaskExecutor btExecutor = BackgroundTaskExecutor.getInstance();
        btExecutor.addListener(this);
        // Tasks may finish while the listener is removed, so onAllTasksFinished can be missed; an
        // idle executor is drained and the dialog closed here instead.
        if (!btExecutor.isRunning()) {
            btExecutor.stopAndDrainTasks();
            dismiss();
        }
    }

    @Override
    public void onTaskResult(boolean didComplete, String category) {
        // Receives tasks results from the task manager.
        updateStatusText();
    }

}
