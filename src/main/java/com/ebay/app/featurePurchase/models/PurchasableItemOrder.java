/*
 * Keeps an order per ad: one LinkedHashMap from ad id to the ordered features and another from ad
 * id to a single listing type, both kept in insertion order. The keys of the features map decide
 * which ads are in the order, and every add method first registers the ad there through
 * featuresFor, so an ad with only a listing type still counts. Totals, emptiness and single-order
 * checks walk those keys and build each ad's items as the listing type's items followed by its
 * features. writeToParcel and the parcel constructor must keep the same field order.
 */
package com.ebay.app.featurePurchase.models;

import com.ebay.app.userAccount.models.BillingAddress;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.utils.FormatUtils;
import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.app.featurePurchase.FeatureSupportChecker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * An order of paid features and listing types, per ad, with the payment method and promotion code
 * chosen for it. Passed between screens as the Parcelable "feature_order".
 */
public class PurchasableItemOrder implements Parcelable {

    /**
     * Its key set is the set of ads in the order; an ad may map to an empty list.
     */
    private final LinkedHashMap<String, ArrayList<PurchasableFeature>> orderedFeatures = new LinkedHashMap<>();
    /**
     * At most one listing type per ad, keyed by the same ad ids as the features map.
     */
    private final LinkedHashMap<String, PurchasableListingType> orderedListingTypes = new LinkedHashMap<>();
    /**
     * Not counted in totals or isEmpty; only stored, parceled and returned.
     */
    private final ArrayList<PurchasableFeature> contextualFeatures = new ArrayList<>();
    private FeatureConstants.SellingPoint sellingPoint = FeatureConstants.SellingPoint.UNKNOWN;
    /**
     * A random id for each new order, also returned as the transaction id; it is parceled, so a
     * recreated order keeps the same id.
     */
    private String uuid = UUID.randomUUID().toString();
    private PaymentMethod paymentMethod;
    private String promotionCode;
    private boolean newAd;
    private boolean editedAd;
    private boolean inReview;
    private boolean repost;
    private boolean placeOrderAsap;

    public PurchasableItemOrder() {
    }

    public PurchasableItemOrder(String adId, FeatureConstants.SellingPoint sellingPoint) {
        // The ad is registered with an empty list, so isSingleOrder is already true before
        // anything is added.
        orderedFeatures.put(adId, new ArrayList<PurchasableFeature>());
        this.sellingPoint = sellingPoint;
    }

    /**
     * Creates and stores the list on first use, so the caller always gets the list held by the
     * map.
     */
    private ArrayList<PurchasableFeature> featuresFor(String adId) {
        ArrayList<PurchasableFeature> features = orderedFeatures.get(adId);
        if (features == null) {
            features = new ArrayList<>();
            orderedFeatures.put(adId, features);
        }
        return features;
    }

    public void addFeatureToOrder(String adId, PurchasableFeature feature) {
        List<PurchasableFeature> features = featuresFor(adId);
        // Ignores null, and ignores a feature already present by equals, so adding the same
        // feature twice keeps one copy.
        if (feature != null && !features.contains(feature)) {
            features.add(feature);
        }
    }

    /**
     * Replaces the features ordered for the ad with the given ones.
     */
    public void addFeatureListToOrder(String adId, List<PurchasableFeature> features) {
        // The map keeps its own list; the given features are copied into it, and null leaves the
        // ad with an empty list.
        List<PurchasableFeature> ordered = featuresFor(adId);
        ordered.clear();
        if (features != null) {
            ordered.addAll(features);
        }
    }

    /**
     * A null listing type removes the one ordered for the ad.
     */
    public void addListingTypeToOrder(String adId, PurchasableListingType listingType) {
        // Registers the ad even when removing, so the ad stays in getOrderedAdIds and in the
        // totals loop.
        featuresFor(adId);
        if (listingType == null) {
            orderedListingTypes.remove(adId);
        } else {
            orderedListingTypes.put(adId, listingType);
        }
    }

    /**
     * Keeps the ad keys, so the ads still count for isSingleOrder and getOrderedAdIds.
     */
    public void resetOrderedFeaturesButNotListingTypes() {
        for (List<PurchasableFeature> features : orderedFeatures.values()) {
            features.clear();
        }
    }

    /**
     * Moves what was ordered for oldAdId to newAdId (an ad gets its id when it is posted).
     */
    public void updateAd(String oldAdId, String newAdId) {
        // Null-safe equality check; without the early return, remove then put would move the ad to
        // the end of the insertion order. With different ids, entries already under newAdId are
        // overwritten and the moved ad goes last.
        if (oldAdId == null ? newAdId == null : oldAdId.equals(newAdId)) {
            return;
        }
        ArrayList<PurchasableFeature> features = orderedFeatures.remove(oldAdId);
        if (features != null) {
            orderedFeatures.put(newAdId, features);
        }
        PurchasableListingType listingType = orderedListingTypes.remove(oldAdId);
        if (listingType != null) {
            orderedListingTypes.put(newAdId, listingType);
        }
    }

    public Set<String> getOrderedAdIds() {
        // Returns a copy, so callers cannot change the map's keys through it.
        return new LinkedHashSet<>(orderedFeatures.keySet());
    }

    public String getFirstAdId() {
        // The first ad registered, by LinkedHashMap insertion order.
        return orderedFeatures.isEmpty() ? null : orderedFeatures.keySet().iterator().next();
    }

    public boolean isSingleOrder() {
        // Counts ads, not items: one registered ad with nothing ordered is still a single order.
        return orderedFeatures.size() == 1;
    }

    public String getSingleOrderAdId() {
        return isSingleOrder() ? getFirstAdId() : null;
    }

    public List<PurchasableFeature> getOrderedFeaturesForAd(String adId) {
        List<PurchasableFeature> features = orderedFeatures.get(adId);
        // Returns the stored list, so changes to it change the order; an unknown ad gets a fresh
        // empty list.
        return features != null ? features : new ArrayList<PurchasableFeature>();
    }

    public PurchasableListingType getOrderedListingTypeForAd(String adId) {
        return orderedListingTypes.get(adId);
    }

    /**
     * The listing type first, then the features.
     */
    public List<PurchasableItem> getOrderedItemsForAd(String adId) {
        // Builds the listing type's items first, then the features, e.g. a listing type giving one
        // item plus two features yields three items with the listing type's item at index 0.
        List<PurchasableItem> items = new ArrayList<>();
        PurchasableListingType listingType = getOrderedListingTypeForAd(adId);
        if (listingType != null) {
            items.addAll(listingType.getOrderedItems());
        }
        items.addAll(getOrderedFeaturesForAd(adId));
        return items;
    }

    public List<PurchasableFeature> getSingleOrderFeatures() {
        // Null when the order has zero or several ads, whereas getSingleOrderItems returns an
        // empty list in that case.
        return isSingleOrder() ? getOrderedFeaturesForAd(getSingleOrderAdId()) : null;
    }

    public PurchasableListingType getSingleOrderListingType() {
        return isSingleOrder() ? getOrderedListingTypeForAd(getSingleOrderAdId()) : null;
    }

    public List<PurchasableItem> getSingleOrderItems() {
        return isSingleOrder() ? getOrderedItemsForAd(getSingleOrderAdId()) : new ArrayList<PurchasableItem>();
    }

    public boolean isSingleAdOrderAndContainsNoOrderedListingTypes() {
        return isSingleOrder() && getSingleOrderListingType() == null;
    }

    public boolean isEmpty() {
        // Only ads in the features map are checked; their listing types are reached through
        // getOrderedItemsForAd.
        for (String adId : orderedFeatures.keySet()) {
            if (!getOrderedItemsForAd(adId).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first ordered feature that is charged for (a fee or the listing fee), or null.
     */
    public PurchasableFeature getFee() {
        // Flattens every ad's features in map order; listing types are not searched.
        List<PurchasableFeature> features = new ArrayList<>();
        for (List<PurchasableFeature> adFeatures : orderedFeatures.values()) {
            features.addAll(adFeatures);
        }
        return new FeatureSupportChecker().findFirstChargeable(features);
    }

    /**
     * The sum of the prices of everything ordered, before discounts.
     */
    public BigDecimal getOrderSubTotal() {
        // Items with a null amount add nothing, e.g. 2.00, 3.50 and a null give 5.50.
        BigDecimal total = FormatUtils.zeroAmount();
        for (String adId : orderedFeatures.keySet()) {
            for (PurchasableItem item : getOrderedItemsForAd(adId)) {
                if (item.getAmount() != null) {
                    total = total.add(item.getAmount());
                }
            }
        }
        return total;
    }

    /**
     * The sum to pay: discounted prices where a promotion code gave one.
     */
    public BigDecimal getOrderTotal() {
        BigDecimal total = FormatUtils.zeroAmount();
        for (String adId : orderedFeatures.keySet()) {
            for (PurchasableItem item : getOrderedItemsForAd(adId)) {
                // Per item, a discounted amount replaces the price when set, e.g. prices 5.00 and
                // 3.00 with the first discounted to 4.00 give 7.00, against a subtotal of 8.00.
                BigDecimal amount = item.getDiscountedAmount() != null ? item.getDiscountedAmount() : item.getAmount();
                if (amount != null) {
                    total = total.add(amount);
                }
            }
        }
        return total;
    }

    /**
     * Appends without removing duplicates; null is ignored.
     */
    public void addToContextualFeatureList(List<PurchasableFeature> features) {
        if (features != null) {
            contextualFeatures.addAll(features);
        }
    }

    public List<PurchasableFeature> getContextualFeatures() {
        // Returns the live list, not a copy.
        return contextualFeatures;
    }

    public FeatureConstants.SellingPoint getSellingPoint() {
        return sellingPoint;
    }

    public String getUUID() {
        return uuid;
    }

    public String getTransactionId() {
        // Same value as getUUID.
        return uuid;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    /** The card holder's address for a card payment; not kept across a parcel. */
    public void setBillingAddress(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    private transient BillingAddress billingAddress;

    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public boolean isNewAd() {
        return newAd;
    }

    public void setIsNewAd(boolean newAd) {
        this.newAd = newAd;
    }

    public boolean isEditedAd() {
        return editedAd;
    }

    public void setIsEditedAd(boolean editedAd) {
        this.editedAd = editedAd;
    }

    public boolean isInReview() {
        return inReview;
    }

    public void setInReview(boolean inReview) {
        this.inReview = inReview;
    }

    public boolean isRepost() {
        return repost;
    }

    public void setRepost(boolean repost) {
        this.repost = repost;
    }

    public boolean shouldPlaceOrderAsap() {
        return placeOrderAsap;
    }

    public void setShouldPlaceOrderAsap(boolean placeOrderAsap) {
        this.placeOrderAsap = placeOrderAsap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each ad's features go under its id in a Bundle; the ids are also written as a list so
        // the reader restores the ad order, since the Bundle is not read back by position.
        Bundle features = new Bundle();
        for (Map.Entry<String, ArrayList<PurchasableFeature>> entry : orderedFeatures.entrySet()) {
            features.putParcelableArrayList(entry.getKey(), entry.getValue());
        }
        dest.writeStringList(new ArrayList<>(orderedFeatures.keySet()));
        dest.writeBundle(features);
        // Keys and values are written as two parallel lists in the map's iteration order; the
        // reader pairs them by index.
        dest.writeStringList(new ArrayList<>(orderedListingTypes.keySet()));
        dest.writeTypedList(new ArrayList<>(orderedListingTypes.values()));
        dest.writeTypedList(contextualFeatures);
        // Written by name and read back with valueOf, so renaming a SellingPoint constant breaks
        // reading parcels written before.
        dest.writeString(sellingPoint.name());
        dest.writeString(uuid);
        dest.writeParcelable(paymentMethod, flags);
        dest.writeString(promotionCode);
        // The five flags go in a fixed order; the reader indexes the array the same way, so adding
        // a flag means changing both sides.
        dest.writeBooleanArray(new boolean[]{newAd, editedAd, inReview, repost, placeOrderAsap});
    }

    protected PurchasableItemOrder(Parcel in) {
        List<String> adIds = in.createStringArrayList();
        // The class loader lets the Bundle rebuild PurchasableFeature objects.
        Bundle features = in.readBundle(PurchasableFeature.class.getClassLoader());
        for (String adId : adIds) {
            ArrayList<PurchasableFeature> adFeatures = features.getParcelableArrayList(adId);
            // A missing entry becomes an empty list, so every written ad is kept in the order.
            orderedFeatures.put(adId, adFeatures != null ? adFeatures : new ArrayList<PurchasableFeature>());
        }
        List<String> listingTypeAdIds = in.createStringArrayList();
        List<PurchasableListingType> listingTypes = in.createTypedArrayList(PurchasableListingType.CREATOR);
        for (int i = 0; i < listingTypeAdIds.size(); i++) {
            orderedListingTypes.put(listingTypeAdIds.get(i), listingTypes.get(i));
        }
        in.readTypedList(contextualFeatures, PurchasableFeature.CREATOR);
        // valueOf throws if the string is not a SellingPoint constant name.
        sellingPoint = FeatureConstants.SellingPoint.valueOf(in.readString());
        uuid = in.readString();
        paymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
        promotionCode = in.readString();
        // Must be sized to the five written flags; readBooleanArray throws when the lengths
        // differ.
        boolean[] flags = new boolean[5];
        in.readBooleanArray(flags);
        newAd = flags[0];
        editedAd = flags[1];
        inReview = flags[2];
        repost = flags[3];
        placeOrderAsap = flags[4];
    }

    public static final Creator<PurchasableItemOrder> CREATOR = new Creator<PurchasableItemOrder>() {
        @Override
        public PurchasableItemOrder createFromParcel(Parcel in) {
            return new PurchasableItemOrder(in);
        }

        @Override
        public PurchasableItemOrder[] newArray(int size) {
            return new PurchasableItemOrder[size];
        }
    };
}
