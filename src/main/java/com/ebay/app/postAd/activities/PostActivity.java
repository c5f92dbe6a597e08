/*
 * Posts a new ad. On a first create it records in restartPending whether it was opened from the
 * draft reminder. Given failedPostKey, it takes the failed post's ad and marks it loaded. It
 * passes images shared through ACTION_SEND or ACTION_SEND_MULTIPLE to PostAdFragment in the
 * fragment's arguments. It can also push the create-new-ad choice to that fragment.
 */
package com.ebay.app.postAd.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ebay.app.base.BaseFragment;
import com.ebay.app.postAd.fragments.PostAdFragment;
import com.ebay.app.postAd.fragments.dialogs.PostAdDraftSelectionDialog;
import com.ebay.app.postAd.transmission.PostAdEvent;
import com.ebay.app.postAd.transmission.PostAdStorage;

import java.util.ArrayList;

/**
 * Posts a new ad. Opened from the post buttons, from the draft reminder ("fromDraftNotification"),
 * from a failed post ("failedPostKey") and from images shared with the app.
 */
public class PostActivity extends BasePostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Stays true until clearRestart is called.
            restartPending = intent.getBooleanExtra("fromDraftNotification", false);
            String failedPostKey = intent.getStringExtra("failedPostKey");
            if (failedPostKey != null) {
                PostAdEvent failedPost = PostAdStorage.getInstance().takeFailedAd(failedPostKey);
                // An unknown key leaves the empty ad in place and adLoaded false.
                if (failedPost != null) {
                    setPostingAd(failedPost.getAd());
                    adLoaded = true;
                }
            }
        }
    }

    @Override
    public boolean isEditMode() {
        return false;
    }

    /**
     * Shared images reach PostAdFragment as its arguments: the stream and the action it came with.
     */
    @Override
    public BaseFragment getInitialFragment() {
        // The base class builds a PostAdFragment and sets a non-null bundle on it, so args is not
        // null below.
        BaseFragment fragment = super.getInitialFragment();
        Intent intent = getIntent();
        String action = intent.getAction();
        Bundle args = fragment.getArguments();
        // Each branch needs the stream extra, so a send without it adds nothing. The flag's key is
        // the action string itself, which lets the fragment tell one shared image from several.
        if (Intent.ACTION_SEND.equals(action) && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            args.putParcelable(Intent.EXTRA_STREAM, intent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
            args.putBoolean(Intent.ACTION_SEND, true);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM) != null) {
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            args.putParcelableArrayList(Intent.EXTRA_STREAM, uris);
            args.putBoolean(Intent.ACTION_SEND_MULTIPLE, true);
        }
        return fragment;
    }

    /**
     * Leaving the draft choice without choosing starts a new ad.
     */
    public void startNewAd() {
        // Every attached PostAdFragment gets the choice; with none attached, nothing happens.
        for (androidx.fragment.app.Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PostAdFragment) {
                ((PostAdFragment) fragment).onSelected(PostAdDraftSelectionDialog.Selection.CREATE_NEW_AD);
            }
        }
    }
}
