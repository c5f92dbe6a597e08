/*
 * Pairs a P2P invoice with a simple ad view model; both are set in the constructor and read
 * through getters, with no setters.
 */
package com.ebay.app.nudge;

import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.p2pPayments.models.P2pInvoice;

public class InvoiceAdModel {

  private P2pInvoice invoice;
  private AdSimpleViewModel ad;

  public InvoiceAdModel(P2pInvoice invoice, AdSimpleViewModel ad) {
    this.invoice = invoice;
    this.ad = ad;
  }

  public AdSimpleViewModel getAd() {
    return ad;
  }

  public P2pInvoice getInvoice() {
    return invoice;
  }
}
