/*
 * A message screen that tells the buyer they have no usable way to pay, with Continue and Cancel
 * buttons. The Continue button gets a P2pNoFundingSourceClickListener built with this activity.
 * getPresenter exposes the inner Presenter, whose onContinue opens the wallet address from
 * AppConfig and then closes this screen.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ebay.app.common.config.AppConfig;
import com.drarotor.android.beta.R;

/**
 * Tells the buyer their PayPal account has nothing to pay with, and opens their PayPal wallet.
 */
public class P2pNoActiveFundingSourceActivity extends P2pMessageActivity {

    /**
     * Continue opens the PayPal wallet.
     */
    class Presenter {
        void onContinue() {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getInstance().getPayPalUrls().getWalletUrl())));
            // Finishes right after the wallet view starts, so going back from the wallet skips
            // this screen.
            finish();
        }
    }

    private final Presenter presenter = new Presenter();

    public static void start(Context context) {
        context.startActivity(new Intent(context, P2pNoActiveFundingSourceActivity.class));
    }

    Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText(R.string.P2pNoFundingSourceTitle);
        messageView.setText(R.string.P2pNoFundingSourceMessage);
        primaryButton.setText(R.string.P2pContinue);
        primaryButton.setOnClickListener(new P2pNoFundingSourceClickListener(this));
        showSecondaryButton(android.R.string.cancel, v -> finish());
    }
}
