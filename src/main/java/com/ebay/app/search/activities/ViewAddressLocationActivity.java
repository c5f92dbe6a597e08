/*
 * Hosts an address location fragment as a drawer screen that is not top level, passing this
 * activity's arguments to the fragment. The title comes from the "title" argument, falling back to
 * the generic location string. Up behaves like back unless the screen was opened by a deep link.
 */
package com.ebay.app.search.activities;

import android.view.MenuItem;

import com.ebay.app.search.refine.AddressLocationFragment;
import com.ebay.app.common.activities.BaseDrawerActivity;
import com.ebay.app.base.BaseFragment;
import com.drarotor.android.beta.R;

public class ViewAddressLocationActivity extends BaseDrawerActivity {

    AddressLocationFragment fragment;

    @Override
    protected boolean atTopLevelScreen() {
        return false;
    }

    @Override
    public void updateDrawerIndicator() {
        // no op
    }

    @Override
    protected BaseFragment getInitialFragment() {
        fragment= new AddressLocationFragment();
        fragment.setArguments(getArguments());
        return fragment;
    }

    @Override
    protected String getActivityTitle() {
        // The arguments bundle must exist; a missing "title" key falls back to the default string.
        return getArguments().getString("title", getString(R.string.Location));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unlike LocationSearchActivity, back is not overridden here, so Up leads to the default
        // back behaviour.
        if (item.getItemId() == android.R.id.home && !getIntent().hasExtra("com.ebay.app.DeepLink")) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
