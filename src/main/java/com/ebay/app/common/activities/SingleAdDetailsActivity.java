package com.ebay.app.common.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.adDetails.activities.AdDetailsBaseActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.CoreApplication;

/**
 * The page of one ad opened by itself (from a deep link or a conversation), not from a list.
 */
public class SingleAdDetailsActivity extends AdDetailsBaseActivity {

    public static Intent createIntent(Ad ad) {
        Bundle args = new Bundle();
        args.putParcelable("ad", ad);
        Intent intent = new Intent(CoreApplication.getInstance(), SingleAdDetailsActivity.class);
        intent.putExtra("args", args);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
