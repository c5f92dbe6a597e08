/*
 * Lets the user unlink PayPal through an UnlinkPresenter, which gets the PayPal URLs, the PayPal
 * config and a custom-tab client. The presenter calls back through the UnlinkView methods to show
 * progress or a message. The buttons hand the decision to separate confirm and cancel listeners.
 */
package com.ebay.app.p2pPayments.activities;

import android.os.Bundle;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.notify.CustomTabClient;
import com.ebay.app.p2pPayments.views.payment.UnlinkPresenter;
import com.ebay.app.p2pfunding.paypal.PayPalConfig;
import com.drarotor.android.beta.R;

/**
 * Unlinks the user's PayPal account: explains what unlinking does and opens PayPal's page for it.
 */
public class P2pUnlinkStartActivity extends P2pMessageActivity implements UnlinkPresenter.UnlinkView {

    UnlinkPresenter presenter;
    private CustomTabClient customTabClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customTabClient = new CustomTabClient(this);
        // The custom-tab client is created first because the presenter receives it here.
        presenter = new UnlinkPresenter(this, AppConfig.getInstance().getPayPalUrls(), PayPalConfig.getInstance(), customTabClient);
        titleView.setText(R.string.P2pUnlinkTitle);
        // The message text comes back through showMessage rather than being set directly.
        presenter.showUnlinkMessage();
        primaryButton.setText(R.string.P2pUnlinkButton);
        primaryButton.setOnClickListener(new P2pUnlinkConfirmListener(this));
        showSecondaryButton(android.R.string.cancel, new P2pUnlinkCancelListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one straight after onCreate.
        presenter.onUnlinkSuccess();
    }

    @Override
    public void showProgress() {
        showProgressBar();
    }

    @Override
    public void showMessage(String message) {
        messageView.setText(message);
    }
}
