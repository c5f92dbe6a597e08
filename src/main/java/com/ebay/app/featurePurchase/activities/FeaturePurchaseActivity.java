/*
 * Concrete purchase screen whose first fragment comes from the payment flow handler, built from
 * the launch arguments. Back navigation pops fragments before finishing, and a completed order
 * shows a confirmation dialog that cannot be cancelled. On creation it reads the "feature_order"
 * argument and clears the first pass when that order should be placed at once.
 */
package com.ebay.app.featurePurchase.activities;

import android.os.Bundle;

import app.logging.AppLog;
import com.ebay.app.base.BaseFragment;
import com.ebay.app.common.fragments.dialogs.ActionDialog;
import com.ebay.app.featurePurchase.fragments.PromoteReviewOrderFragment;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.myAds.repositories.MyAdsRepository;
import com.drarotor.android.beta.R;

/**
 * An activity that houses all purchase workflows from placing an order to receiving order complete.
 */
public class FeaturePurchaseActivity extends FeaturePurchaseBaseActivity {

    public static final String TAG = AppLog.tagFor(FeaturePurchaseActivity.class);

    @Override
    public void navigateBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            popStack();
        } else {
            // With an empty back stack the activity finishes rather than going to a parent
            // activity.
            finish();
        }
    }

    @Override
    public void showOrderCompleteDialog() {
        ActionDialog.ActionDialogBuilder dialogBuilder = new ActionDialog.ActionDialogBuilder("orderComplete");
        dialogBuilder.setTitle(getString(R.string.OrderConfirmation));
        dialogBuilder.setPositiveButton(getString(R.string.MyAds));
        dialogBuilder.setPositiveListener(PromoteReviewOrderFragment.class);
        dialogBuilder.setCustomLayout(R.layout.promote_order_complete_view);
        ActionDialog actionDialog = dialogBuilder.build();
        // Not cancelable, so the dialog can only be left through its My Ads button.
        actionDialog.setCancelable(false);
        actionDialog.showReplacing(this, getSupportFragmentManager());

        MyAdsRepository repository = MyAdsRepository.getInstance();
        // The cached My Ads data predates the purchase, so it is marked stale once the order
        // completes.
        repository.markCacheStale();
    }

    @Override
    public BaseFragment getInitialFragment() {
        return getFeatureFactory().createFragment(getArguments());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        order = getArguments().getParcelable("feature_order");
        // A missing order counts as not placing at once, which leaves the first pass on.
        boolean shouldPlaceOrderAsAP = order != null && order.shouldPlaceOrderAsap();
        setFirstPass(shouldPlaceOrderAsAP);

        // An order flagged to be placed at once is submitted right away on first creation only and
        // skips the first pass.
        if (shouldPlaceOrderAsAP && savedInstanceState == null) {
            // Runs before super.onCreate, using the handler created when this object was
            // constructed.
            featureFactory.placeOrder(order);
        }
        super.onCreate(savedInstanceState);
    }

}
