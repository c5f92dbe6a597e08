/*
 * On each emitted Boolean, whatever its value, asks the host fragment's presenter to refresh its
 * action button.
 */
package com.ebay.app.featurePurchase.fragments;

class PromoteRefreshConsumer implements io.reactivex.functions.Consumer<Boolean> {

    final PromoteReviewOrderFragment host;

    PromoteRefreshConsumer(PromoteReviewOrderFragment host) {
        this.host = host;
    }

    @Override
    public void accept(Boolean aBoolean) {
        host.presenter.updateActionButton();
    }

}
