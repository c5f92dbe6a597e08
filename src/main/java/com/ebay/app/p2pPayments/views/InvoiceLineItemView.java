/*
 * Display contract that a funding summary presenter drives: visibility, string lookup, and label
 * and value pairs for fee, price and total.
 */
package com.ebay.app.p2pPayments.views;

public interface InvoiceLineItemView {
    void hide();
    void show();
    String getString(int resId);

    //  Fee
    void setFeeLabel(int feeLabel);
    void setFeeValue(String feeValue);

    //  Price
    void setPriceLabel(int priceLabel);
    void setPriceValue(String priceValue);

    //  Total
    void setTotalLabel(int totalLabel);
    void setTotalValue(String totalValue);
}
