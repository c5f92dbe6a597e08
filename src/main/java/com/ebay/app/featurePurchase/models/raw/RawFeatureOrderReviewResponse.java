/*
 * Reads an order-review element listing order items, promotion codes and taxes. Each list is
 * optional and is null, not empty, when its element is missing.
 */
package com.ebay.app.featurePurchase.models.raw;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "order-review", strict = false)
@Namespace(reference = "http://vendor.example/schema/order/v1", prefix = "order")
public class RawFeatureOrderReviewResponse {

    @ElementList(required = false, name = "order-items")
    @Namespace(reference = "http://vendor.example/schema/order/v1", prefix = "order")
    public ArrayList<RawOrderItem> orderItems;

    @ElementList(required = false, name = "promotion-codes")
    @Namespace(reference = "http://vendor.example/schema/order/v1", prefix = "order")
    public ArrayList<RawPromotionCode> promotionCodes;

    /**
     * Can go straight to TaxMapper.mapRawTaxesToTaxes, which turns null into an empty list.
     */
    @ElementList(required = false, name = "taxes")
    @Namespace(reference = "http://vendor.example/schema/order/v1", prefix = "order")
    public ArrayList<RawTax> taxes;
}
