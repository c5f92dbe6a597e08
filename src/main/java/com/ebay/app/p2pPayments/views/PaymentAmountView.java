/*
 * Display operations a payment-request presenter uses on an amount view: title labels, fee info,
 * currency symbol placement beside the amount, amount text and the ad summary.
 */
package com.ebay.app.p2pPayments.views;

import com.ebay.app.common.models.ad.AdSimpleViewModel;

import java.math.BigDecimal;

public interface PaymentAmountView {
    /**
     * The amount and fee are passed as raw decimals, with currencyId used to format them.
     */
    void showFeeInfo(BigDecimal amount, String currencyId, BigDecimal fee);
    void hideFeeInfo();
    void showRequestLabel();
    void showSendingLabel();
    void showTransactionFee();
    void placeLeftOfInvoiceAmount();
    void placeRightOfInvoiceAmount();
    void setRequestAmount(String value);
    void setRequestCurrencySymbol(String value);
    void setTitlePriceImageAdView(AdSimpleViewModel adSimpleViewModel);
}
