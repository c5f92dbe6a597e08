package com.ebay.app.about.activities;

import com.ebay.app.aboutus.CopyrightFragment;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.drarotor.android.beta.R;

public class CopyrightActivity extends BaseDrawerActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Copyright);
    }

    @Override
    public BaseFragment getInitialFragment() {
        return new CopyrightFragment();
    }

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }
}
