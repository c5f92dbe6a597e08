// Stand-in for the Adjust Criteo plugin (com.adjust.sdk.plugin, adjust-android-criteo), which no registry
// serves. A product line of a Criteo transaction event.
package com.adjust.sdk.plugin;

public class CriteoProduct {

    final float price;
    final int quantity;
    final String productId;

    public CriteoProduct(float price, int quantity, String productId) {
        this.price = price;
        this.quantity = quantity;
        this.productId = productId;
    }
}
