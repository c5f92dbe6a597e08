/*
 * Hosts an ExtendedInfoFragment in a drawer activity: createIntent packs the extended info and the
 * ad into a Bundle stored under the extra "args", and getInitialFragment hands the bundle returned
 * by getArguments to the fragment.
 */
package com.ebay.app.common.adDetails.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.common.utils.CoreApplication;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.base.ExtendedInfoFragment;
import com.drarotor.android.beta.R;

public class ExtendedInfoActivity extends BaseDrawerActivity {


    @Override
    protected BaseFragment getInitialFragment() {
        ExtendedInfoFragment fragment = new ExtendedInfoFragment();
        Bundle bundle = getArguments();
        // With no bundle, the fragment is created without arguments.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action bar title is refreshed on every resume, not only at creation.
        updateActionBarTitle();
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.extended_info_activity;
    }

    @Override
    protected String getActivityTitle() {
        return null;
    }

    public static Intent createIntent(ExtendedInfo extendedInfo, Ad ad) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("extended_info", extendedInfo);
        bundle.putParcelable("ad", ad);
        // The intent targets this class through the application context, and the caller is the one
        // that starts it.
        Intent i = new Intent(CoreApplication.getInstance(), ExtendedInfoActivity.class);
        i.putExtra("args", bundle);
        return i;
    }
}
