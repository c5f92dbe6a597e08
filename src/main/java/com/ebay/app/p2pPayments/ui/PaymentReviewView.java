/*
 * Declares what the review presenter drives on screen: the primary, secondary and tertiary text,
 * the request button's enabled state, and the created or failed outcome of a request.
 */
package com.ebay.app.p2pPayments.ui;

import android.text.SpannableString;

import com.ebay.app.p2pPayments.networking.error.ErrorResult;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;

public interface PaymentReviewView {

  void setSecondaryText(String text);

  void setTertiaryText(SpannableString text);

  void onPaymentError(ErrorResult errorResult);

  void onPaymentRequestCreated(P2pPaymentRecord paymentRecord);

  void setSecondaryText(SpannableString amounttext);

  void setRequestButtonEnabled(boolean enabled);

  void setPrimaryText(String text);

  void setPrimaryLabel(String text);
}
