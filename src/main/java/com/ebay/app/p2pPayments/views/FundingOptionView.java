package com.ebay.app.p2pPayments.views;

/**
 * Shows where a payment is paid from: the PayPal balance and/or another funding source.
 */
public interface FundingOptionView {

    void showChangeLabel();

    void hideAlternateFunding();

    void disableCard();

    void enableCard();

    void showFundingOptions();

    void hideChangeHint();

    void showAlternateSendingFrom();

    void hidePaypalFunding();

    void postRefreshEvent();

    void showPaypalSendingFrom();

    void setPaypalFundingOptionAmount(String priceString);

    void setPaypalFundingOptionValue(String instrumentValue);

    void setAlternateFundingOptionAmount(String priceString);

    void setAlternateFundingOptionValue(String fundingOption);
}
