/*
 * Carries an ErrorResult in a package-visible field that is set at construction and read through
 * getError.
 */
package com.ebay.app.nudge;

import com.ebay.app.p2pPayments.networking.error.ErrorResult;

public class PaymentErrorEvent {

  ErrorResult error;

  public PaymentErrorEvent(ErrorResult error) {
    this.error = error;
  }

  public ErrorResult getError() {
    return error;
  }
}
