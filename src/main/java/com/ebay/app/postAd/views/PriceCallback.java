/*
 * Property callback that is also told when the price changes.
 */
package com.ebay.app.postAd.views;

public interface PriceCallback extends PropertyCallback {

    void onPriceChanged();
}
