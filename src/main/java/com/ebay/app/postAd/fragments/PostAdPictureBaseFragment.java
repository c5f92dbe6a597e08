/*
 * Base for the post-ad picture screens, linking them to the shared BackgroundTaskExecutor and to
 * deferred dialogs. It listens to the executor between onResume and onPause. Task results post a
 * DeferredRefreshTask that calls the subclass's refreshPicture, and the all-finished callback
 * posts a ProcessingErrorDialogTask whose Retry answer returns through onClick to
 * restorePictureAndEdit. Error dialogs and the processing prompt are kept as pending fields and
 * shown on the next onResume. onCreate records whether an existing ad is being edited, which turns
 * off draft saving, and whether any app can edit images.
 */
package com.ebay.app.postAd.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.utils.BackgroundTaskExecutor;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.postAd.fragments.dialogs.PostProcessingDialog;
import com.ebay.app.postAd.models.DraftAd;
import com.drarotor.android.beta.R;

public abstract class PostAdPictureBaseFragment extends PostAdBaseFragment implements BackgroundTaskExecutor.TaskListener, BaseDialogFragment.ClickListener {
    private static final String logTag = "com.ebay.app.postAd.fragments.y";
    private boolean hasPhotoEditor;
    /**
     * -1 means no dialog is waiting, and onResume shows one only when both the title and the
     * message are set.
     */
    private int pendingTitleRes = -1;
    private int pendingMessageRes = -1;
    /**
     * Set by subclasses after queueing picture work, and cleared only when the prompt is actually
     * shown.
     */
    protected boolean pendingDraftPrompt = false;
    private boolean isEditAd = false;

    /**
     * Returns the runtime subclass, so dialog buttons report to the concrete fragment class.
     */
    protected Class<? extends BaseDialogFragment.ClickListener> getDialogListenerClass() {
        return getClass();
    }

    protected boolean hasPhotoEditor() {
        return hasPhotoEditor;
    }

    protected void updateDraft() {
        if (!isEditAd) {
            DraftAd.getInstance().updateDraft(getPostingAd());
        }
    }

    /**
     * Uses the fixed tag "errorDialog" and showReplacing, so a newer error dialog takes the place
     * of an older one with that tag.
     */
    protected void showErrorDialog(int titleRes, int messageRes) {
        ActionDialog.ActionDialogBuilder builder = new ActionDialog.ActionDialogBuilder("errorDialog");
        builder.setTitle(getString(titleRes));
        builder.setMessage(getString(messageRes));
        builder.setPositiveButton(getString(R.string.OK));
        builder.build().showReplacing(getActivity(), getFragmentManager());
    }

    /**
     * Only stores the resources; the dialog appears on the next onResume, which is how results
     * handled outside the resumed state still get shown.
     */
    protected void setPendingErrorDialog(int titleRes, int messageRes) {
        this.pendingTitleRes = titleRes;
        this.pendingMessageRes = messageRes;
    }

    @Override
    public void onAllTasksFinished() {
        runOnUiThread(new ProcessingErrorDialogTask(this));
    }

    @Override
    public void onClick(String tag, int which, Bundle data) {
        // Only the tag used by ProcessingErrorDialogTask, with which equal to -1, starts the retry
        // path; any other answer is ignored.
        if (tag.equals("DIALOG_IMAGES_PROCESSED_WITH_ERRORS") && which == -1) {
            restorePictureAndEdit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Bundle args = getArguments();
        if (args != null && args.containsKey("isEditAd")) {
            this.isEditAd = args.getBoolean("isEditAd");
        }
        // Probes for any activity handling ACTION_EDIT on images; hasPhotoEditor is set only here.
        Intent photoEditorIntent = new Intent("android.intent.action.EDIT");
        photoEditorIntent.setType("image/*");
        this.hasPhotoEditor = FormatUtils.isIntentResolvable(getActivity(), photoEditorIntent);
        Log.i(logTag, "hasPhotoEditor: " + this.hasPhotoEditor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops Glide's in-memory image cache when the screen is destroyed.
        Glide.get(getActivity()).clearMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        BackgroundTaskExecutor.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BackgroundTaskExecutor executor = BackgroundTaskExecutor.getInstance();
        executor.addListener(this);
        // The prompt is consumed only while the executor is running; otherwise the flag stays set
        // for a later resume.
        if (this.pendingDraftPrompt && executor.isRunning()) {
            PostProcessingDialog.newInstance().showDialog(getActivity(), getFragmentManager(), PostProcessingDialog.class.getName());
            this.pendingDraftPrompt = false;
        }
        if (this.pendingTitleRes != -1 && this.pendingMessageRes != -1) {
            showErrorDialog(this.pendingTitleRes, this.pendingMessageRes);
            this.pendingTitleRes = -1;
            this.pendingMessageRes = -1;
        }
    }

    @Override
    public void onTaskResult(boolean refreshUI, String filePath) {
        // Executor callbacks may come from a background thread, so the refresh is posted to the UI
        // thread, where DeferredRefreshTask checks the lifecycle again.
        runOnUiThread(new DeferredRefreshTask(this, refreshUI));
    }

    protected abstract void refreshPicture();

    protected abstract void restorePictureAndEdit();
}
