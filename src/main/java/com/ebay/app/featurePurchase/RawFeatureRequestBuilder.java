/*
 * Converts a purchasable item order plus a payment id and token into the raw request body that
 * applies purchased features. buildApplyRequest is the only public method. Each single order item
 * becomes a booked feature with a group and name. Its option carries the item's duration and unit,
 * its price amount and currency code, and its option id, description and caption. The payment id
 * and token go into the body's payment authorization.
 */
package com.ebay.app.featurePurchase;

import com.ebay.app.featurePurchase.models.PurchasableItem;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.raw.RawApplyPurchasedFeaturesRequestBody;
import com.ebay.app.featurePurchase.models.raw.RawFeatureBooked;
import com.ebay.app.featurePurchase.models.raw.RawFeatureDuration;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOption;
import com.ebay.app.featurePurchase.models.raw.RawFeaturePrice;

import java.util.ArrayList;
import java.util.List;

public class RawFeatureRequestBuilder {

    private RawFeatureOption toRawOption(PurchasableItem item){
        RawFeatureOption result = new RawFeatureOption();
        result.featureDuration = toRawDuration(item);
        result.featurePrice = toRawPrice(item);
        result.id = item.getOptionId();
        result.description = item.getOptionDescription();
        result.caption = item.getOptionCaption();
        return result;
    }

    private RawFeaturePrice toRawPrice(PurchasableItem item){
        RawFeaturePrice result = new RawFeaturePrice();
        // The amount is sent as text through toString, so a null amount throws here.
        result.amount = item.getAmount().toString();
        String currencyCodeString = item.getCurrencyCode();
        result.currencyIsoCode = new RawFeaturePrice.CurrencyIsoCode(currencyCodeString);
        return result;
    }

    public RawApplyPurchasedFeaturesRequestBody buildApplyRequest(
            PurchasableItemOrder order, String paymentId, String paymentToken) {
        RawApplyPurchasedFeaturesRequestBody requestBody = new RawApplyPurchasedFeaturesRequestBody();
        requestBody.featuresBooked = toRawFeatures(order);
        requestBody.paymentAuthorization = new RawApplyPurchasedFeaturesRequestBody.PaymentAuthorization(paymentId, paymentToken);
        return requestBody;
    }

    private ArrayList<RawFeatureBooked> toRawFeatures(PurchasableItemOrder order) {
        ArrayList<RawFeatureBooked> featuresBooked = new ArrayList<RawFeatureBooked>();
        // The items are copied into a new list before the loop, which yields one booked feature
        // per item, in the same order.
        List<PurchasableItem> purchasableItems = new ArrayList<PurchasableItem>(order.getSingleOrderItems());
        for (PurchasableItem orderItem : purchasableItems) {
            RawFeatureBooked feature = new RawFeatureBooked();
            feature.group = orderItem.getFeatureGroup();
            feature.name = orderItem.getName();

            feature.featureOption = toRawOption(orderItem);

            featuresBooked.add(feature);
        }
        return featuresBooked;
    }

    private RawFeatureDuration toRawDuration(final PurchasableItem orderItem) {
        RawFeatureDuration result = new RawFeatureDuration();
        result.value = orderItem.getDuration();
        final String durationUnit = orderItem.getDurationUnit();
        // The unit string is wrapped in a Period exactly as given, with no check of its value.
        result.period = new RawFeatureDuration.Period(durationUnit);
        return result;
    }
}
