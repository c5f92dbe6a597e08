/*
 * Shows a one-button dialog tagged "FileTypeErrorMessage" with the file type error title via
 * showReplacing. The fragment must be attached, since it supplies the resources, activity and
 * fragment manager.
 */
package com.ebay.app.contactPoster.listeners;

import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.drarotor.android.beta.R;

class FileTypeErrorRunnable implements Runnable {
    final ReplyToAdFragment fragment;

    FileTypeErrorRunnable(ReplyToAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ActionDialog.ActionDialogBuilder dialog = new ActionDialog.ActionDialogBuilder("FileTypeErrorMessage");
        dialog.setTitle(fragment.getResources().getString(R.string.FileTypeAttachErrorDialog));
        dialog.setPositiveButton(fragment.getResources().getString(R.string.OK));
        dialog.build().showReplacing(fragment.getActivity(), fragment.getFragmentManager());
    }
}
