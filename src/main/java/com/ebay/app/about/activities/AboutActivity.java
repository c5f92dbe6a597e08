/*
 * Hosts AboutFragment as the first fragment of a drawer activity whose title comes from
 * R.string.About.
 */
package com.ebay.app.about.activities;

import com.ebay.app.aboutus.AboutFragment;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.drarotor.android.beta.R;

/**
 * The about screen (version, contact, help, terms, copyright, survey).
 */
public class AboutActivity extends BaseDrawerActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.About);
    }

    @Override
    public BaseFragment getInitialFragment() {
        return new AboutFragment();
    }

    @Override
    protected boolean atTopLevelScreen() {
        // Reports to BaseDrawerActivity that this screen is not at the top level.
        return false;
    }
}
