/*
 * Click handler that removes the fragment's attachment: it deletes the stored file by name through
 * ContactPosterManager, hides the attachment view and clears the path.
 */
package com.ebay.app.contactPoster.listeners;

import android.view.View;

import com.ebay.app.contactPoster.ContactPosterManager;

class ContactClickListener implements View.OnClickListener {
    final ReplyToAdFragment fragment;

    ContactClickListener(ReplyToAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // remove attachment
        ContactPosterManager.getInstance().deleteAttachment(fragment.attachmentFilename);
        fragment.hideAttachment();
        fragment.attachmentFilepath = null;
    }
}
