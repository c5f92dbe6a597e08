package com.ebay.app.featurePurchase.events;

/**
 * Sticky: a promotion code entered for the order.
 */
public class PromoCodeAppliedEvent {

    private final String promotionCode;

    public PromoCodeAppliedEvent(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getPromotionCode() {
        return promotionCode;
    }
}
