/*
 * Pairs a P2P payment record with a simple ad view model; both fields are set once in the
 * constructor and read through getters, with no setters.
 */
package com.ebay.app.nudge;

import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.p2pPayments.models.P2pPaymentRecord;

public class PaymentRequestAdModel {

  private P2pPaymentRecord paymentRequest;
  private AdSimpleViewModel ad;

  public PaymentRequestAdModel(P2pPaymentRecord paymentRequest, AdSimpleViewModel ad) {
    this.paymentRequest = paymentRequest;
    this.ad = ad;
  }

  public AdSimpleViewModel getAd() {
    return ad;
  }

  public P2pPaymentRecord getPaymentRequest() {
    return paymentRequest;
  }
}
