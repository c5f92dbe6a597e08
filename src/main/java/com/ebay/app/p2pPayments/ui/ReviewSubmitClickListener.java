/*
 * Handles the review screen's request button: it tracks the attempt, shows the progress bar, and
 * then asks the fragment's presenter to request the invoice, in that order.
 */
package com.ebay.app.p2pPayments.ui;

import android.view.View;

class ReviewSubmitClickListener implements View.OnClickListener {

  final PaymentReviewFragment reviewFragment;

  ReviewSubmitClickListener(PaymentReviewFragment reviewFragment) {
    this.reviewFragment = reviewFragment;
  }

  @Override
  public void onClick(View view) {
    reviewFragment.trackPaymentAttempt();
    reviewFragment.showProgressBar();
    reviewFragment.presenter.requestInvoice();
  }

}
