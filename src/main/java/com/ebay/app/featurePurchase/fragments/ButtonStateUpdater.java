/*
 * Recomputes the order screen's action button: a subtotal equal to FormatUtils.zeroAmount()
 * relabels it as finish, and the button is enabled when the order can be submitted or costs
 * nothing.
 */
package com.ebay.app.featurePurchase.fragments;

import com.ebay.app.common.utils.FormatUtils;
import com.drarotor.android.beta.R;

/**
 * The class responsible for updating the state of the action button.
 */
class ButtonStateUpdater implements Runnable {

    private final OrderOptionsFragment owner;

    ButtonStateUpdater(OrderOptionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean freeOrder = owner.itemOrder.getOrderSubTotal().equals(FormatUtils.zeroAmount());
        if (freeOrder) {
            owner.setButtonBarTextRes(R.string.PromoteListingTypeFinish);
        }

        owner.buttonBar.setEnabled(owner.canSubmitOrder() || freeOrder);
    }
}
