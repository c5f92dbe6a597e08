package com.ebay.app.featurePurchase.activities;

import com.drarotor.android.beta.R;

/**
 * An activity that houses all purchase workflows related to Bump Up.
 */
public class BumpUpActivity extends FeaturePurchaseActivity {

    /**
     * While fragments remain on the back stack, pop them. Once the stack is empty, go to the
     * parent activity instead of just finishing.
     */
    @Override
    public void navigateBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            popStack();
        } else {
            goToParentActivity();
        }
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Promote);
    }
}
