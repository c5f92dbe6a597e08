/*
 * Sets up the payment-amount view for either an invoice request or an outgoing payment: label, fee
 * info, currency symbol side, amount text and ad summary. Whether the record is a P2pInvoice
 * decides the label and whether fee info can appear.
 */
package com.ebay.app.p2pPayments.views.payment;

import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.ebay.app.p2pPayments.models.P2pPaymentInterface;
import com.ebay.app.p2pPayments.views.PaymentAmountView;
import com.ebay.app.p2pfunding.paypal.PayPalConfig;

public class PaymentRequestPresenter {

    private final PayPalConfig fundingConfig;
    private final SupportedCurrency currency;
    private final PaymentAmountView view;

    public PaymentRequestPresenter(PaymentAmountView view, PayPalConfig fundingConfig, SupportedCurrency currency) {
        this.view = view;
        this.fundingConfig = fundingConfig;
        this.currency = currency;
    }

    public void showRequest(P2pPaymentInterface invoiceOrPayment, AdSimpleViewModel adViewModel) {
        // The symbol comes from the record's own currency code; its left or right placement is
        // decided separately from the injected currency in showCurrencyPosition.
        String invoiceCurrencySymbol = SupportedCurrency.convertCurrencyCodeToSymbol(invoiceOrPayment.getCurrency());
        boolean isPayPalInvoice = invoiceOrPayment instanceof P2pInvoice;
        showRequestType(isPayPalInvoice);
        showFundingSource(invoiceCurrencySymbol, isPayPalInvoice);
        showCurrencyPosition();
        view.setRequestAmount(invoiceOrPayment.getPaymentNote());
        view.setRequestCurrencySymbol(invoiceCurrencySymbol);
        view.setTitlePriceImageAdView(adViewModel);
    }

    private void showRequestType(boolean isPayPalInvoice) {
        if (isPayPalInvoice) {
            view.showRequestLabel();
        } else {
            view.showSendingLabel();
        }
    }

    private void showFundingSource(String currencySymbol, boolean isPayPalInvoice) {
        // Fee info appears only for an invoice when refunds are supported; any other payment hides
        // it whatever the config says. When shown, the fee, maximum amount and symbol are passed
        // to the view.
        if (!fundingConfig.isRefundSupported() || !isPayPalInvoice) {
            view.hideFeeInfo();
        } else {
            view.showTransactionFee();
            view.showFeeInfo(fundingConfig.getFeeAmount(), currencySymbol, fundingConfig.getMaxAmount());
        }
    }

    private void showCurrencyPosition() {
        if (currency.showCurrencySymbolOnTheLeft()) {
            view.placeLeftOfInvoiceAmount();
        } else {
            view.placeRightOfInvoiceAmount();
        }
    }
}
