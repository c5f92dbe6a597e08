/*
 * Handles the support action of a help dialog: it first updates the error area from the view's
 * state, then opens either the help-desk link or the support link from the configured URLs.
 * Subclasses override onSupportClicked and clearErrorMessage and use the protected fields.
 */
package com.ebay.app.p2pPayments.views.payment;

import android.content.Context;
import android.text.TextUtils;

import app.logging.StringUtils;
import com.ebay.app.p2pfunding.paypal.PayPalConfig;
import com.ebay.app.p2pfunding.paypal.PayPalUrls;

public class SupportLinkPresenter {

    public interface SupportLinkView {

        void hideLoading();

        boolean hasError();

        String getErrorMessage();

        void openUrl(String url);

        void openLink(String url, String failureMessage);

        void showError(String message);

        void showNoError();

        void setSupportMessage(String message);

        void dismissDialog();

        boolean isHelpDeskEnabled();

        Context getApplicationContext();
    }

    protected final PayPalUrls configLinks;
    protected final SupportLinkView view;
    protected final PayPalConfig linkResolver;

    public SupportLinkPresenter(SupportLinkView view, PayPalConfig linkResolver, PayPalUrls configLinks) {
        this.view = view;
        this.linkResolver = linkResolver;
        this.configLinks = configLinks;
    }

    public void onSupportClicked() {
        boolean hasError = view.hasError();
        String errorMessage = view.getErrorMessage();
        boolean useHelpDesk = view.isHelpDeskEnabled();

        // Exactly one branch runs: a reported error only hides loading; otherwise a non-blank
        // message is shown as an error, and a blank one clears the error area.
        if (hasError) {
            view.hideLoading();
        } else if (!StringUtils.isBlank(errorMessage)) {
            view.showError(errorMessage);
        } else {
            view.showNoError();
        }

        String supportUrl;
        if (useHelpDesk) {
            supportUrl = configLinks.getHelpUrl();
        } else {
            supportUrl = configLinks.getSupportUrl();
        }

        // A missing URL for the chosen route throws IllegalArgumentException before any
        // navigation, so the config must supply the help URL when the help desk is enabled and the
        // support URL otherwise.
        if (useHelpDesk) {
            if (TextUtils.isEmpty(supportUrl)) {
                throw new IllegalArgumentException("Hey dev you need to provide a Help Desk link in the config file!");
            }
            // Only the help-desk route passes a failure message, built by the config from the
            // application context, along with the URL.
            String failureMessage = linkResolver.getFailureMessage(view.getApplicationContext());
            view.openLink(configLinks.getHelpUrl(), failureMessage);
        } else {
            if(TextUtils.isEmpty(supportUrl)){
                throw new IllegalArgumentException("Hey dev you need to provide a PayPal Support link in the config file!");
            }
            view.openUrl(configLinks.getSupportUrl());
        }


    }

    public void dismiss() {
        view.dismissDialog();
    }

    public void clearErrorMessage() {
        view.setSupportMessage("");
    }
}
