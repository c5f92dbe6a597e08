/*
 * Adds a long description and a checked flag to a PurchasableItem and carries both through a
 * parcel after the fields the superclass writes. isListingFee decides by comparing the item's name
 * with the configured fee feature name.
 */
package com.ebay.app.featurePurchase.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.featurePurchase.FeatureConstants;

/**
 * A paid feature offered for an ad (bump-up, urgent, gallery, listing fee...), one per duration
 * option.
 */
public class PurchasableFeature extends PurchasableItem {

    private String mLongDescription;
    private boolean mChecked;

    public PurchasableFeature() {
    }

    public String getLongDescription() {
        return mLongDescription;
    }

    public void setLongDescription(String longDescription) {
        mLongDescription = longDescription;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    /**
     * The listing fee is the feature configured under the app's fee feature name.
     */
    public boolean isListingFee() {
        // The constant is on the left, so a null mName gives false instead of throwing.
        return FeatureConstants.CONFIGURED_FEATURE_NAME.equals(mName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, then the description, then the checked flag as a single byte
        // (1 for true, 0 for false); the parcel constructor reads them in this same order.
        super.writeToParcel(dest, flags);
        dest.writeString(mLongDescription);
        dest.writeByte((byte) (mChecked ? 1 : 0));
    }

    protected PurchasableFeature(Parcel in) {
        super(in);
        mLongDescription = in.readString();
        // Any nonzero byte reads as checked.
        mChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PurchasableFeature> CREATOR = new Parcelable.Creator<PurchasableFeature>() {
        @Override
        public PurchasableFeature createFromParcel(Parcel source) {
            return new PurchasableFeature(source);
        }

        @Override
        public PurchasableFeature[] newArray(int size) {
            return new PurchasableFeature[size];
        }
    };
}
