/*
 * Builds the request body for creating a payment from a P2pInvoice, copying invoice fields and the
 * ad id and converting the amount string to a float. The amount is treated as having two implied
 * decimal places: formatAmount inserts the point and Float.parseFloat reads the result.
 */
package com.ebay.app.p2pPayments.models.mappers;

import com.ebay.app.p2pPayments.models.P2pInvoice;
import com.ebay.app.p2pPayments.models.raw.CreatePaymentRequestBody;

public class P2pInvoiceRawMapper {

    public CreatePaymentRequestBody toRaw(P2pInvoice p2pInvoice){
        CreatePaymentRequestBody from = new CreatePaymentRequestBody();
        from.payerName = p2pInvoice.getReference();
        from.adId = p2pInvoice.getAd().getAdId();
        from.payeeName = p2pInvoice.getNote();
        from.memo = p2pInvoice.getPaymentNote();
        from.amount = Float.parseFloat(formatAmount(p2pInvoice));
        from.currency = p2pInvoice.getCurrency();
        return from;
    }

    // inserts a decimal point before the last two digits of the amount
    private String formatAmount(P2pInvoice invoice) {
        String amount = invoice.getAmount();
        int amountLength = amount.length();
        // For "1250" this gives "12.50", parsed to 12.5; "50" gives ".50", parsed to 0.5. A string
        // shorter than two characters makes substring throw StringIndexOutOfBoundsException, and a
        // null amount throws NullPointerException at length().
        return String.format("%s.%s", amount.substring(0, amountLength - 2), amount.substring(amountLength - 2));
    }
}
