/*
 * Converts a PurchasableItemOrder into the raw request body for placing a feature order.
 * buildRequestBody creates one order item per ordered item per ad. Each order item carries the
 * feature group, the name and an option rebuilt from the item's duration, price and option fields.
 * The payment method is added when requested, followed by any promotion code and the selling
 * point; PayPal checkout URLs come from PaymentMethodManager, which is looked up lazily.
 */
package com.ebay.app.featurePurchase;

import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.raw.RawFeatureDuration;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOption;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderRequestBody;
import com.ebay.app.featurePurchase.models.raw.RawFeaturePrice;
import com.ebay.app.featurePurchase.models.raw.RawOrderItem;
import com.ebay.app.featurePurchase.models.raw.RawPaymentMethod;
import com.ebay.app.featurePurchase.models.raw.RawPromotionCode;
import com.ebay.app.myAds.repositories.MyAdsRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Builds the purchase order request body to send to the API.
 */
public class PurchaseOrderRequestBuilder {

    /**
     * Null until first needed. getPaymentManager fills it from the PaymentMethodManager singleton,
     * so a body built without the payment method never touches it.
     */
    private PaymentMethodManager paymentManager;
    private MyAdsRepository adRepository;

    public PurchaseOrderRequestBuilder() {
        this(MyAdsRepository.getInstance());
    }

    private PaymentMethodManager getPaymentManager() {
        if( paymentManager==null ) {
            paymentManager = PaymentMethodManager.getInstance();
        }

        return paymentManager;
    }

    /**
     * The request takes a list, but an order holds a single code, so the list always has exactly
     * one entry; callers check hasPromotionCode first.
     */
    private ArrayList<RawPromotionCode> buildPromotionCodes(PurchasableItemOrder order) {
        ArrayList<RawPromotionCode> promoCodes = new ArrayList<RawPromotionCode>();
        promoCodes.add( buildPromotionCode(order.getPromotionCode()));
        return promoCodes;
    }

    /**
     * An empty string still counts as a code; only null is skipped.
     */
    private boolean hasPromotionCode(PurchasableItemOrder order) {
        return order.getPromotionCode() != null;
    }

    /**
     * Each monetary field is sent as its BigDecimal string only when present and is left unset
     * otherwise. The currency wrapper is always created, even around a null code.
     */
    private RawFeaturePrice buildPrice(PurchasableItem purchasableItem) {
        RawFeaturePrice price = new RawFeaturePrice();
        if( purchasableItem.getAmount()!=null ) {
            price.amount = purchasableItem.getAmount().toString();
        }

        if( purchasableItem.getDiscountedAmount()!=null ) {
            price.amountAfterDiscount = purchasableItem.getDiscountedAmount().toString();
        }

        if( purchasableItem.getDiscount()!=null ) {
            price.discount = purchasableItem.getDiscount().toString();
        }

        if( purchasableItem.getDiscountPercentage()!=null ) {
            price.discountPercentage = purchasableItem.getDiscountPercentage().toString();
        }

        String currencyCode = purchasableItem.getCurrencyCode();
        price.currencyIsoCode = new RawFeaturePrice.CurrencyIsoCode(currencyCode);

        return price;
    }

    protected PurchaseOrderRequestBuilder(MyAdsRepository adRepository) {
        this.adRepository = adRepository;
    }

    /**
     * Reverses applyOption in PurchasableItemPackageMapper, turning the item's fields back into
     * the raw option shape the API uses.
     */
    private RawFeatureOption buildOption(PurchasableItem purchasableItem) {
        RawFeatureOption option = new RawFeatureOption();
        option.featureDuration = buildDuration(purchasableItem);
        option.featurePrice = buildPrice(purchasableItem);
        option.id = purchasableItem.getOptionId();
        option.description = purchasableItem.getOptionDescription();
        option.caption = purchasableItem.getOptionCaption();

        return option;
    }

    /**
     * A Period object is created even when the unit is null, so a duration object is always
     * present in the request, possibly holding nulls.
     */
    private RawFeatureDuration buildDuration(PurchasableItem purchasableItem) {
        RawFeatureDuration rawFeatureDuration = new RawFeatureDuration();

        rawFeatureDuration.value = purchasableItem.getDuration();

        String durationUnit = purchasableItem.getDurationUnit();
        RawFeatureDuration.Period period = new RawFeatureDuration.Period(durationUnit);
        rawFeatureDuration.period = period;
        return rawFeatureDuration;
    }

    /**
     * Construct the body of a purchase order request.
     * @param order PurchasableItemOrder to build the request body for.
     * @param includePaymentMethod boolean if true, include the payment method.
     *
     * @return RawFeatureOrderRequestBody to be sent to the API as the body of a purchase order request.
     */
    public RawFeatureOrderRequestBody buildRequestBody(final PurchasableItemOrder order,
                                                          boolean includePaymentMethod) {
        RawFeatureOrderRequestBody body = new RawFeatureOrderRequestBody();


        body.orderItems = buildOrderItems(order);

        // With includePaymentMethod true, the order must hold a payment method, since its id, type
        // and name are read directly.
        if( includePaymentMethod ) {
            PaymentMethod paymentMethod = order.getPaymentMethod();
            body.paymentMethod = new RawPaymentMethod(paymentMethod.getId(), paymentMethod.getType(), paymentMethod.getName());

            // PayPal checkout parameters are added only when the method's type is PayPal (in any
            // case) and PayPal checkout is enabled in the app config.
            if (shouldUsePayPal(paymentMethod)) {
                // Include parameters for the PayPal express checkout.
                body.paymentMethod.setPayPalExpressCheckout = new RawPaymentMethod.RawPayPalExpressCheckout(
                        getPaymentManager().getCheckoutUrl(), getPaymentManager().getCancelUrl());
            }
        }
        body.orderItems = buildOrderItems(order);

        if (hasPromotionCode(order)) {
            body.promotionCodes = buildPromotionCodes(order);
        }

        // getSellingPoint must return non-null; its name() is sent as a plain string.
        body.sellingPoint = order.getSellingPoint().name();

        return body;
    }

    private boolean shouldUsePayPal(PaymentMethod paymentMethod) {
        return getPaymentManager().isPayPal(paymentMethod) &&
                getPaymentManager().isPayPalEnabled();
    }

    /**
     * Example: ad A with two ordered items and ad B with one produce three order items, grouped by
     * ad in the set's iteration order.
     */
    private ArrayList<RawOrderItem> buildOrderItems(PurchasableItemOrder order) {
        ArrayList<RawOrderItem> orderItems = new ArrayList<RawOrderItem>();

        // An order can list several ads; each ordered item becomes one order item.
        Set<String> orderedAdIds = order.getOrderedAdIds();
        for( String adId : orderedAdIds ) {
            List<PurchasableItem> purchasableItems = order.getOrderedItemsForAd(adId);
            for (PurchasableItem purchasableItem : purchasableItems) {
                RawOrderItem orderItem = buildOrderItem(purchasableItem, adId);
                orderItems.add(orderItem);
            }
        }

        return orderItems;
    }

    private RawPromotionCode buildPromotionCode(String promotionCode) {
        return new RawPromotionCode(promotionCode);
    }

    /**
     * Build one orderItem, which is for one ad for one feature.
     * @param purchasableItem PurchasableItem
     * @param adId, the ad ID that the order is for
     * @return RawOrderItem object
     */
    private RawOrderItem buildOrderItem(PurchasableItem purchasableItem, String adId) {
        RawOrderItem orderItem = new RawOrderItem();
        // Every order item targets an ad by id and has type "feature". The booked feature
        // identifies what is bought by group and name, plus the chosen option.
        orderItem.target = "ad";
        orderItem.targetId = adId;
        orderItem.type = "feature";
        orderItem.featuresBooked = buildFeatureBooked(purchasableItem);

        return orderItem;
    }

    private RawOrderItem.FeatureBooked buildFeatureBooked(PurchasableItem purchasableItem) {
        RawOrderItem.FeatureBooked featureBooked = new RawOrderItem.FeatureBooked();
        featureBooked.group = purchasableItem.getFeatureGroup();
        featureBooked.name = purchasableItem.getName();
        featureBooked.featureOption = buildOption(purchasableItem);

        return featureBooked;
    }

}
