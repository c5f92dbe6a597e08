/*
 * Forwards a click on any view to the AddCreditCardView's addCardButton through performClick, so
 * that button's own click handling runs.
 */
package com.ebay.app.featurePurchase.views;

import android.view.View;

class AddCreditCardViewClickListener implements View.OnClickListener {

    final AddCreditCardView addCreditCardView;

    AddCreditCardViewClickListener(AddCreditCardView addCreditCardView) {
        this.addCreditCardView = addCreditCardView;
    }

    @Override
    public void onClick(View v) {
        addCreditCardView.addCardButton.performClick();
    }

}
