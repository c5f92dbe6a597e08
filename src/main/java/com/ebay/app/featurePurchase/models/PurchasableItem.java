/*
 * Holds the details of one purchasable feature (name, price, discount, duration and option data)
 * as a mutable bean, and passes it between Android components through Parcelable. Values arrive
 * through the setters or from a Parcel, and getters expose them, except the target id, which has
 * no getter. Identity rests only on name, duration, duration unit and option id, so two items with
 * different prices or availability still compare equal. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order, and CREATOR rebuilds instances from that
 * stream.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;

public class PurchasableItem implements Parcelable {

    protected String mName;
    /**
     * Set through setTargetId and carried through the parcel, but it takes no part in equals or
     * hashCode.
     */
    protected String mTargetId;
    protected String mFeatureGroup;
    protected String mDescription;
    protected String mDuration;
    protected String mDurationUnit;
    protected String mCurrencyLabel;
    protected String mCurrencyCode;
    protected BigDecimal mAmount;
    protected boolean mIsAvailable;
    protected boolean mIsFee;
    protected BigDecimal mDiscount;
    protected BigDecimal mDiscountPercentage;
    protected String mPromotionCode;
    protected BigDecimal mDiscountedAmount;
    protected String mOptionId;
    protected String mOptionDescription;
    protected String mOptionCaption;

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        // Comparing exact classes means an instance of a subclass never equals a plain
        // PurchasableItem, even when all four key fields match.
        if (other == null || other.getClass() != this.getClass())
            return false;
        final PurchasableItem rhs = (PurchasableItem) other;
        // TextUtils.equals treats two nulls as equal, so two items whose key fields are all unset
        // compare equal.
        return TextUtils.equals(mName, rhs.mName)
                && TextUtils.equals(mDuration, rhs.mDuration)
                && TextUtils.equals(mDurationUnit, rhs.mDurationUnit)
                && TextUtils.equals(mOptionId, rhs.mOptionId);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal items get equal hashes, and a null field
        // adds 0. With all four null the result is 1, then 31, 961, 29791 and finally 923521.
        int result = 1;
        final int prime = 31;
        result = prime * result + ((mName == null) ? 0 : mName.hashCode());
        result = prime * result + ((mDuration == null) ? 0 : mDuration.hashCode());
        result = prime * result + ((mDurationUnit == null) ? 0 : mDurationUnit.hashCode());
        result = prime * result + ((mOptionId == null) ? 0 : mOptionId.hashCode());
        return result;
    }

    public BigDecimal getAmount() {
        return mAmount;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    public String getCurrencyLabel() {
        return mCurrencyLabel;
    }

    public String getDescription() {
        return mDescription;
    }

    public BigDecimal getDiscount() {
        return mDiscount;
    }

    public BigDecimal getDiscountPercentage() {
        return mDiscountPercentage;
    }

    public BigDecimal getDiscountedAmount() {
        return mDiscountedAmount;
    }

    public String getDuration() {
        return mDuration;
    }

    public String getDurationUnit() {
        return mDurationUnit;
    }

    public String getFeatureGroup() {
        return mFeatureGroup;
    }

    public String getName() {
        return mName;
    }

    public String getOptionCaption() {
        return mOptionCaption;
    }

    public String getOptionDescription() {
        return mOptionDescription;
    }

    public String getOptionId() {
        return mOptionId;
    }

    public String getPromotionCode() {
        return mPromotionCode;
    }

    public boolean isAvailable() {
        return mIsAvailable;
    }

    public boolean isFee() {
        return mIsFee;
    }

    public void setAmount(final BigDecimal amount) {
        mAmount = amount;
    }

    public void setAvailable(final boolean isAvailable) {
        mIsAvailable = isAvailable;
    }

    public void setCurrencyCode(final String currencyCode) {
        mCurrencyCode = currencyCode;
    }

    public void setCurrencyLabel(final String currencyLabel) {
        mCurrencyLabel = currencyLabel;
    }

    public void setDescription(final String description) {
        mDescription = description;
    }

    public void setDiscount(final BigDecimal discount) {
        mDiscount = discount;
    }

    public void setDiscountPercentage(final BigDecimal discountPercentage) {
        mDiscountPercentage = discountPercentage;
    }

    public void setDiscountedAmount(final BigDecimal discountedAmount) {
        mDiscountedAmount = discountedAmount;
    }

    public void setDuration(final String duration) {
        mDuration = duration;
    }

    public void setDurationUnit(final String durationUnit) {
        mDurationUnit = durationUnit;
    }

    public void setFeatureGroup(final String featureGroup) {
        mFeatureGroup = featureGroup;
    }

    public void setIsFee(final boolean isFee) {
        mIsFee = isFee;
    }

    public void setName(final String name) {
        mName = name;
    }

    public void setOptionCaption(final String optionCaption) {
        mOptionCaption = optionCaption;
    }

    public void setOptionDescription(final String optionDescription) {
        mOptionDescription = optionDescription;
    }

    public void setOptionId(final String optionId) {
        mOptionId = optionId;
    }

    public void setPromotionCode(final String promotionCode) {
        mPromotionCode = promotionCode;
    }

    public void setTargetId(final String targetId) {
        mTargetId = targetId;
    }


    /**
     * Returns true if current purchasable item is a listing, else false
     */
    public boolean isListingType() {
        // The base type always answers false.
        return false;
    }

    public PurchasableItem() {
    }

    @Override
    public int describeContents() {
        // Nothing here is a file descriptor, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This write order is the wire format: the Parcel constructor reads the fields back in the
        // same sequence, so adding, removing or reordering a field here without the same change
        // there shifts every later value.
        dest.writeString(mName);
        dest.writeString(mTargetId);
        dest.writeString(mFeatureGroup);
        dest.writeString(mDescription);
        dest.writeString(mDuration);
        dest.writeString(mDurationUnit);
        dest.writeString(mCurrencyLabel);
        dest.writeString(mCurrencyCode);
        // Parcel has no BigDecimal writer, so amounts go through Java serialization, and a null
        // amount is read back as null.
        dest.writeSerializable(mAmount);
        // Each boolean takes one byte, 1 or 0, and is read back by testing for non-zero.
        dest.writeByte((byte) (mIsAvailable ? 1 : 0));
        dest.writeByte((byte) (mIsFee ? 1 : 0));
        dest.writeSerializable(mDiscount);
        dest.writeSerializable(mDiscountPercentage);
        dest.writeString(mPromotionCode);
        dest.writeSerializable(mDiscountedAmount);
        dest.writeString(mOptionId);
        dest.writeString(mOptionDescription);
        dest.writeString(mOptionCaption);
    }

    /**
     * Protected, so a subclass constructor can call it to read these fields before reading its
     * own. It must consume the parcel in the order used by writeToParcel.
     */
    protected PurchasableItem(final Parcel in) {
        mName = in.readString();
        mTargetId = in.readString();
        mFeatureGroup = in.readString();
        mDescription = in.readString();
        mDuration = in.readString();
        mDurationUnit = in.readString();
        mCurrencyLabel = in.readString();
        mCurrencyCode = in.readString();
        // readSerializable returns a Serializable, so a cast is needed. The cast is sound only
        // because writeToParcel wrote a BigDecimal or null at this position.
        mAmount = (BigDecimal) in.readSerializable();
        mIsAvailable = in.readByte() != 0;
        mIsFee = in.readByte() != 0;
        mDiscount = (BigDecimal) in.readSerializable();
        mDiscountPercentage = (BigDecimal) in.readSerializable();
        mPromotionCode = in.readString();
        mDiscountedAmount = (BigDecimal) in.readSerializable();
        mOptionId = in.readString();
        mOptionDescription = in.readString();
        mOptionCaption = in.readString();
    }

    public static final Creator<PurchasableItem> CREATOR = new Creator<PurchasableItem>() {
        @Override
        public PurchasableItem createFromParcel(final Parcel source) {
            // The creator always builds the base class, so isListingType on the rebuilt object
            // answers false.
            return new PurchasableItem(source);
        }

        @Override
        public PurchasableItem[] newArray(final int size) {
            // Returns an array of nulls that the Parcel framework fills when it reads a typed
            // array.
            return new PurchasableItem[size];
        }
    };
}
