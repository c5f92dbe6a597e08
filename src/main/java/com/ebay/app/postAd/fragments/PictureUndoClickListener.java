/*
 * On click, puts the fragment's newPicture into the posting ad's picture list at imageIndex,
 * replacing the entry there, then reopens the photo editor.
 */
package com.ebay.app.postAd.fragments;

import android.view.View;

import java.util.List;

class PictureUndoClickListener implements View.OnClickListener {
    final PostAdFullScreenPictureFragment fragment;

    PictureUndoClickListener(PostAdFullScreenPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.newPicture != null) {
            List pictureList = fragment.getPostingAd().getPictures();
            // Removing and then inserting at the same index keeps the list length and the other
            // pictures' order unchanged.
            pictureList.remove(fragment.imageIndex);
            pictureList.add(fragment.imageIndex, fragment.newPicture);
        }
        // The editor is relaunched even when there was no newPicture to restore.
        fragment.launchPhotoEditor();
    }
}
