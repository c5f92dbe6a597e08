package com.ebay.app.contactPoster.listeners;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.common.utils.FormatUtils;
import com.drarotor.android.beta.R;

class FileSizeErrorRunnable implements Runnable {
    final ReplyToAdFragment fragment;

    FileSizeErrorRunnable(ReplyToAdFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The title embeds the configured maximum attachment size formatted by FormatUtils and is
     * resolved through CoreApplication. The button and dialog still need the fragment attached.
     */
    @Override
    public void run() {
        String dialogTitle = CoreApplication.getInstance().getString(R.string.FileSizeAttachErrorDialog,
                FormatUtils.formatFileSize(AppConfig.getInstance().getMaxUploadBytes()));

        ActionDialog.ActionDialogBuilder dialog = new ActionDialog.ActionDialogBuilder("FileSizeErrorMessage");
        dialog.setTitle(dialogTitle);
        dialog.setPositiveButton(fragment.getResources().getString(R.string.OK));
        dialog.build().showReplacing(fragment.getActivity(), fragment.getFragmentManager());
    }
}
