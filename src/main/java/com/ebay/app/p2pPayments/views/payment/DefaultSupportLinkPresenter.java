/*
 * Specializes the support-link presenter: a support click clears any shown error and opens the
 * configured wallet URL, with no help-desk or blank-URL checks.
 */
package com.ebay.app.p2pPayments.views.payment;

import com.ebay.app.p2pfunding.paypal.PayPalConfig;
import com.ebay.app.p2pfunding.paypal.PayPalUrls;

public class DefaultSupportLinkPresenter extends SupportLinkPresenter {

    public DefaultSupportLinkPresenter(SupportLinkView view, PayPalConfig linkResolver, PayPalUrls configLinks) {
        super(view, linkResolver, configLinks);
    }

    @Override
    public void onSupportClicked() {
        view.showNoError();
        view.openUrl(configLinks.getWalletUrl());
    }

    @Override
    public void clearErrorMessage() {
        // Shows the account URL where the base class sets an empty message.
        view.setSupportMessage(configLinks.getAccountUrl());
    }
}
