/*
 * Holds a flat copy of an ad's id, location id, title, image URL, price and currency code so it
 * can be passed between Android components as a Parcelable. An instance is built either from an
 * Ad, by reading each field through that ad's getters, or from the six values given directly. The
 * parcel constructor restores the fields in the same order that writeToParcel writes them, so the
 * two must always change together.
 */
package com.ebay.app.common.models.ad;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.AdPrice;

public class AdSimpleViewModel implements Parcelable {
    private String mAdId;
    private String mLocationId;
    private String mAdTitle;
    private String mAdImageUrl;
    private AdPrice mAdPrice;
    private String mCurrencyCode;

    public AdSimpleViewModel(Ad ad) {
        // The ad must be non-null because its getters are called directly. The image is the first
        // list picture URL and the price is the ad's VIP price.
        this(ad.getId(), ad.getLocationId(), ad.getUnicodeTitle(), ad.getPictures().getFirstListUrl(), ad.getVipPrice(), ad.getCurrencyCode());
    }

    public AdSimpleViewModel(String id, String locationId, String title, String imageUrl, AdPrice price, String currencyCode) {
        mAdId = id;
        mLocationId = locationId;
        mAdTitle = title;
        mAdImageUrl = imageUrl;
        mAdPrice = price;
        mCurrencyCode = currencyCode;
    }

    public String getAdId() {
        return mAdId;
    }

    public String getLocationId() {
        return mLocationId;
    }

    public String getAdTitle() {
        return mAdTitle;
    }

    public String getAdImageUrl() {
        return mAdImageUrl;
    }

    public AdPrice getAdPrice() {
        return mAdPrice;
    }

    public String getCurrencyCode() {
        return mCurrencyCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format, and the Parcel constructor below reads it back
        // in exactly this order.
        dest.writeString(this.mAdId);
        dest.writeString(this.mLocationId);
        dest.writeString(this.mAdTitle);
        dest.writeString(this.mAdImageUrl);
        // writeParcelable stores the price's class name with its data, so readParcelable can
        // rebuild it using AdPrice's class loader. A null price goes through as null.
        dest.writeParcelable(this.mAdPrice, flags);
        dest.writeString(this.mCurrencyCode);
    }

    /**
     * Each read must match the write order above. Moving one line on either side would shift every
     * later field into the wrong slot.
     */
    protected AdSimpleViewModel(Parcel in) {
        this.mAdId = in.readString();
        this.mLocationId = in.readString();
        this.mAdTitle = in.readString();
        this.mAdImageUrl = in.readString();
        this.mAdPrice = in.readParcelable(AdPrice.class.getClassLoader());
        this.mCurrencyCode = in.readString();
    }

    /**
     * The Parcelable framework finds this static CREATOR to rebuild instances and typed arrays
     * from a parcel.
     */
    public static final Parcelable.Creator<AdSimpleViewModel> CREATOR = new Parcelable.Creator<AdSimpleViewModel>() {
        @Override
        public AdSimpleViewModel createFromParcel(Parcel source) {
            return new AdSimpleViewModel(source);
        }

        @Override
        public AdSimpleViewModel[] newArray(int size) {
            return new AdSimpleViewModel[size];
        }
    };
}
