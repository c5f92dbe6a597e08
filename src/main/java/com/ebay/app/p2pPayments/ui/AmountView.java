/*
 * Declares the display calls the amount presenter makes on the amount-entry screen: amount text
 * and error, currency symbol and its placement, next-button state, and opening the invoice step.
 */
package com.ebay.app.p2pPayments.ui;

import com.ebay.app.p2pPayments.models.P2pInvoice;

public interface AmountView {

  void setAmountText(String text);

  void setCurrencySymbol(String text);

  void openInvoiceActivity(P2pInvoice invoice, String conversationId);

  void enableNextButton();

  String getAmountText();

  void showAmountError(String error);

  void alignCurrencyLeftOfAmount();

  void alignCurrencyRightOfAmount();

  void disableNextButton();
}
