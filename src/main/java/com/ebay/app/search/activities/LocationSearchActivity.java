/*
 * Hosts a location search fragment as a drawer screen that is not top level, passing this
 * activity's arguments straight to the fragment. Up and back both go through onBackPressed, which
 * first clears the fragment's search focus if it has it and finishes the activity only on a later
 * press.
 */
package com.ebay.app.search.activities;

import android.view.MenuItem;

import com.ebay.app.search.refine.LocationSearchFragment;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.base.BaseFragment;
import com.drarotor.android.beta.R;

public class LocationSearchActivity extends BaseDrawerActivity {

    LocationSearchFragment fragment;

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like back unless the intent came from a deep link, in which case the
        // superclass handles it.
        if (item.getItemId() == android.R.id.home && !getIntent().hasExtra("com.ebay.app.DeepLink")) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void updateDrawerIndicator() {
        // no op
    }

    @Override
    protected BaseFragment getInitialFragment() {
        fragment = new LocationSearchFragment();
        fragment.setArguments(getArguments());
        return fragment;
    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.SetLocationFullscreenMapTitle);
    }

    @Override
    public void onBackPressed() {
        // The field is null until getInitialFragment has run, so back then just finishes.
        if (fragment != null && fragment.hasSearchFocus()) {
            fragment.clearSearchFocus();
        } else {
            finish();
        }
    }

}
