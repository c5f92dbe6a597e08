/*
 * Modal screen offering to repost an ad with or without a bump up. It reads the ad and the bump-up
 * feature from the "ad" and "bump_up" arguments. It then wires the view's close, with and without
 * buttons to listener classes that hold this activity. Those listeners call closeActivity, and the
 * with-bump-up path then calls submitRepost to start a purchase.
 */
package com.ebay.app.featurePurchase.activities;

import android.os.Bundle;
import android.view.View;

import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.views.RepostWithBumpUpView;
import com.drarotor.android.beta.R;

public class RepostWithBumpUpActivity extends BaseActivity {

    /**
     * Package-private so the listener classes can read the ad and the feature.
     */
    Ad ad;
    PurchasableFeature bumpUpFeature;

    private RepostWithBumpUpView bumpUpView;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        ad = bundle.getParcelable("ad");
        bumpUpFeature = bundle.getParcelable("bump_up");

        setContentView(R.layout.repost_modal);
        rootView = findViewById(R.id.repost_bump_up_activity_view);
        bumpUpView = findViewById(R.id.repost_with_bump_up);

        // The views exist only after setContentView, so the listeners are attached afterwards.
        bumpUpView.setOnCloseClickListener(new CloseClickListener(this));
        bumpUpView.setBumpUp(bumpUpFeature);
        bumpUpView.setWithBumpUpListener(new WithBumpUpClickListener(this));
        bumpUpView.setWithoutBumpUpListener(new WithoutBumpUpClickListener(this));
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onBackPressed() {
        // Back closes through the same fade path as the close button.
        closeActivity();
    }

    final void closeActivity() {
        finish();
        // Called right after finish, so the fade applies to this closing transition.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    final void submitRepost() {
        // The order covers only this ad, holds the single bump-up feature and is flagged as a
        // repost from My Ads.
        PurchasableItemOrder order = new PurchasableItemOrder(ad.getId(), FeatureConstants.SellingPoint.MY_ADS);
        order.addFeatureToOrder(ad.getId(), bumpUpFeature);
        order.setRepost(true);

        AppConfig.getInstance().createPaymentProvider(this).startPurchase(order);
    }

}
