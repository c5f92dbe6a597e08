/*
 * Forwards a click on the amount screen's next button to submit on the fragment's presenter, which
 * must already exist.
 */
package com.ebay.app.p2pPayments.ui;

import android.view.View;

class AmountNextClickListener implements View.OnClickListener {

  final PaymentAmountFragment fragment;

  AmountNextClickListener(PaymentAmountFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    fragment.presenter.submit();
  }
}
