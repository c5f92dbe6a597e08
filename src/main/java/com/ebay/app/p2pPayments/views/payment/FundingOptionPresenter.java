/*
 * Turns a FundingSelection into calls on a FundingOptionView. A missing or empty option hides both
 * funding rows and disables the card. Otherwise the option's sources are split into a PayPal
 * holding and one alternate source, and each is shown with its label and amount or hidden. The
 * view is the presenter's only state. A card tap only asks the view to post a refresh event.
 */
package com.ebay.app.p2pPayments.views.payment;

import com.ebay.app.nudge.FundingSelection;
import com.ebay.app.p2pPayments.models.P2pFundingOption;
import com.ebay.app.p2pPayments.models.P2pFundingSource;
import com.ebay.app.p2pPayments.views.FundingOptionView;

/**
 * Shows the funding the buyer chose: the PayPal balance part and the other source part of the
 * option, with their amounts.
 */
public class FundingOptionPresenter {

    private final FundingOptionView view;

    public FundingOptionPresenter(FundingOptionView view) {
        this.view = view;
    }

    /**
     * The selection's own funding source, when set, takes precedence over any non-PayPal source in
     * the option; otherwise the first non-PayPal source in the list is used. Example: sources
     * [PayPal, Visa, Bank] with no selected source give paypal=PayPal and alternate=Visa.
     */
    public void applyFundingSelection(FundingSelection selection) {
        P2pFundingOption option = selection.getFundingOption();
        if (option == null || option.getSources() == null || option.getSources().isEmpty()) {
            view.hidePaypalFunding();
            view.hideAlternateFunding();
            view.disableCard();
            return;
        }
        P2pFundingSource paypal = null;
        P2pFundingSource alternate = selection.getFundingSource();
        for (P2pFundingSource source : option.getSources()) {
            // With several PayPal holdings in the list, the last one is kept.
            if (source.isPaypalHolding()) {
                paypal = source;
            } else if (alternate == null) {
                alternate = source;
            }
        }
        view.showFundingOptions();
        if (paypal != null) {
            view.showPaypalSendingFrom();
            view.setPaypalFundingOptionValue(paypal.getLabel());
            view.setPaypalFundingOptionAmount(String.valueOf(paypal.getAmount()));
        } else {
            view.hidePaypalFunding();
        }
        // The selection's own source may itself be a PayPal holding; in that case the alternate
        // row and the change hint are hidden.
        if (alternate != null && !alternate.isPaypalHolding()) {
            view.showAlternateSendingFrom();
            view.setAlternateFundingOptionValue(alternate.getLabel());
            view.setAlternateFundingOptionAmount(String.valueOf(alternate.getAmount()));
            view.showChangeLabel();
        } else {
            view.hideAlternateFunding();
            view.hideChangeHint();
        }
        // Only the non-empty path reaches this line, so the empty path leaves the card disabled.
        view.enableCard();
    }

    /**
     * Tapping the funding card asks for the funding options again, to change them.
     */
    public void onFundingOptionClicked() {
        view.postRefreshEvent();
    }
}
