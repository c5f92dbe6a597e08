/*
 * Describes a purchasable ad listing type that extends PurchasableItem with a localized label, an
 * optional needs-purchase-order flag and a list of long description lines. It reports itself as a
 * listing type that is never empty. It is its own single ordered item and has no ordered features.
 * Equality, hashing and the Parcel form each build on the superclass versions, so superclass state
 * is compared, hashed and written first. The Parcel constructor must read fields back in the same
 * order writeToParcel writes them.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PurchasableListingType extends PurchasableItem implements PurchasableItemInterface {

    /**
     * Android rebuilds instances through the protected Parcel constructor, finding it via this
     * static CREATOR field.
     */
    public static final Parcelable.Creator<PurchasableListingType> CREATOR = new Parcelable.Creator<PurchasableListingType>() {
        @Override
        public PurchasableListingType createFromParcel(Parcel source) {
            return new PurchasableListingType(source);
        }

        @Override
        public PurchasableListingType[] newArray(int size) {
            return new PurchasableListingType[size];
        }
    };

    private String mLocalizedLabel;
    private Boolean mNeedsPurchaseOrder;
    /**
     * Starts as an empty list, and setLongDescriptionList never stores null, so equals and
     * hashCode call methods on it without a null check.
     */
    private List<String> mLongDescriptionList = new ArrayList<>();

    public PurchasableListingType() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes instead of using instanceof, so a subclass instance never equals
        // a PurchasableListingType, even with the same fields.
        if (o == null || PurchasableListingType.class != o.getClass()) return false;

        if (!super.equals(o)) return false;

        PurchasableListingType that = (PurchasableListingType) o;

        //noinspection SimplifiableIfStatement
        if (mLocalizedLabel != null ? !mLocalizedLabel.equals(that.mLocalizedLabel) : that.mLocalizedLabel != null)
            return false;
        if (mNeedsPurchaseOrder != null ? !mNeedsPurchaseOrder.equals(that.mNeedsPurchaseOrder) : that.mNeedsPurchaseOrder != null)
            return false;
        // List equality is element by element in order, so the same lines in a different order
        // make the objects unequal.
        return mLongDescriptionList.equals(that.mLongDescriptionList);
    }

    @Override
    public PurchasableItemType getItemType() {
        return PurchasableItemType.AD_LISTING_TYPE;
    }

    public String getLocalizedLabel() {
        return mLocalizedLabel;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it alter this object's equals
     * and hashCode results.
     */
    public List<String> getLongDescriptionList() {
        return mLongDescriptionList;
    }

    public Boolean getNeedsPurchaseOrder() {
        return mNeedsPurchaseOrder;
    }

    @Override
    public List<PurchasableFeature> getOrderedFeatures() {
        return new ArrayList<>();
    }

    @Override
    public List<PurchasableItem> getOrderedItems() {
        // Builds a fresh one-element list holding this object on every call.
        ArrayList<PurchasableItem> list = new ArrayList<>();
        list.add(this);
        return list;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order and with the same null handling as equals, so
        // equal objects get equal hashes.
        int result = super.hashCode();
        result = 31 * result + (mLocalizedLabel != null ? mLocalizedLabel.hashCode() : 0);
        result = 31 * result + (mNeedsPurchaseOrder != null ? mNeedsPurchaseOrder.hashCode() : 0);
        result = 31 * result + mLongDescriptionList.hashCode();
        return result;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isListingType() {
        return true;
    }

    public void setLocalizedLabel(String localizedLabel) {
        mLocalizedLabel = localizedLabel;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach this object; a
     * null argument becomes an empty list.
     */
    public void setLongDescriptionList(List<String> longDescriptionList) {
        if (longDescriptionList != null) {
            mLongDescriptionList = new ArrayList<>(longDescriptionList);
        } else {
            mLongDescriptionList = new ArrayList<>();
        }
    }

    public void setNeedsPurchaseOrder(Boolean needsPurchaseOrder) {
        mNeedsPurchaseOrder = needsPurchaseOrder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.mLocalizedLabel);
        // writeValue stores a type tag with the value, so an unset flag is read back as null
        // rather than false.
        dest.writeValue(this.mNeedsPurchaseOrder);
        dest.writeStringList(this.mLongDescriptionList);
    }

    /**
     * Reads in exactly the order writeToParcel writes: superclass state, then label, flag and
     * list. Reordering either side would shift every later field into the wrong slot.
     */
    protected PurchasableListingType(Parcel in) {
        super(in);
        this.mLocalizedLabel = in.readString();
        this.mNeedsPurchaseOrder = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mLongDescriptionList = in.createStringArrayList();
    }
}
