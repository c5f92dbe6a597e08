package com.ebay.app.postAd.activities;

import android.content.Intent;

import com.ebay.app.common.utils.CoreApplication;

/**
 * Opens the edit screen (EditAdActivity) for one of the user's ads.
 */
public final class EditAdPostActivity {

    private EditAdPostActivity() {
    }

    public static Intent createIntent(String adId) {
        Intent intent = new Intent(CoreApplication.getInstance(), EditAdActivity.class);
        intent.putExtra("adId", adId);
        return intent;
    }
}
