/*
 * On click, posts a PictureDeleteEvent on the default EventBus carrying the full-screen fragment's
 * current imageIndex, leaving the removal itself to the event's subscribers.
 */
package com.ebay.app.postAd.fragments;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import com.ebay.app.postAd.events.PictureDeleteEvent;

class PictureDeleteClickListener implements View.OnClickListener {
    final PostAdFullScreenPictureFragment fragment;

    PictureDeleteClickListener(PostAdFullScreenPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The index is read at click time, so it follows any change to the fragment's imageIndex
        // after construction.
        EventBus.getDefault().post(new PictureDeleteEvent(fragment.imageIndex));
    }
}
