/*
 * Fills the invoice line-item view with price, fee and total rows for a payment, or hides the view
 * entirely when the funding config reports refunds as unsupported.
 */
package com.ebay.app.p2pPayments.views.payment;

import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.common.utils.PriceFormatter;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;
import com.ebay.app.p2pPayments.views.InvoiceLineItemView;
import com.ebay.app.p2pfunding.paypal.PayPalConfig;
import com.drarotor.android.beta.R;

public class FundingSummaryPresenter {

    private PayPalConfig fundingConfig;
    private InvoiceLineItemView view;

    public FundingSummaryPresenter(InvoiceLineItemView view, PayPalConfig fundingConfig) {
        this.view = view;
        this.fundingConfig = fundingConfig;
    }

    public void showSummary(P2pPaymentRecord payment) {
        if (!fundingConfig.isRefundSupported()) {
            view.hide();
        } else {
            String currencyCode = payment.getCurrency();
            // The payment's currency code is converted to a symbol once, and both are reused for
            // all three formatted amounts.
            String currencySymbol = SupportedCurrency.convertCurrencyCodeToSymbol(currencyCode);

            // The fee is built from the zero-amount string resource rather than from the payment,
            // so the fee row shows that amount in the payment's currency.
            String formattedFeeAmount = FormatUtils.formatNumberWithAbbrev(view.getString(R.string.zero_amount), true, false);
            String invoiceAmount = payment.getAmount();

            String formattedInvoiceAmount = PriceFormatter.formatPriceSpaced(invoiceAmount, currencySymbol, currencyCode);
            String formattedFeeAmounts = PriceFormatter.formatPriceSpaced(formattedFeeAmount, currencySymbol, currencyCode);
            // The total is formatted from the same invoice amount as the price row, so both rows
            // show the same value.
            String formattedTotalAmount = PriceFormatter.formatPriceSpaced(invoiceAmount, currencySymbol, currencyCode);

            view.show();

            view.setPriceLabel(R.string.you_ll_pay);
            view.setPriceValue(formattedInvoiceAmount);

            view.setFeeLabel(R.string.fee);
            view.setFeeValue(formattedFeeAmounts);

            view.setTotalLabel(R.string.payment_total);
            view.setTotalValue(formattedTotalAmount);
        }
    }
}
