/*
 * Carries category, location, ad id and label strings between components as a Parcelable that
 * wraps a Bundle, with each value stored and read under its own key.
 */
package com.ebay.app.common.analytics;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class TrackingBundle implements Parcelable {
    private Bundle bundle = new Bundle();

    public TrackingBundle() {
    }

    public void setAdId(String adId) {
        // The key includes a trailing "=", so getAdId must read exactly the same string.
        bundle.putString("adId=", adId);
    }

    public void setCategoryId(String categoryId) {
        bundle.putString("categoryId", categoryId);
    }

    public void setGaLabel(String gaLabel) {
        bundle.putString("GaLabel", gaLabel);
    }

    public void setLocationId(String locationId) {
        bundle.putString("locationId", locationId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(bundle);
    }

    public String getAdId() {
        return bundle.getString("adId=");
    }

    public String getCategoryId() {
        return bundle.getString("categoryId");
    }

    public String getGaLabel() {
        return bundle.getString("GaLabel");
    }

    public String getLocationId() {
        return bundle.getString("locationId");
    }

    /**
     * Rebuilds the object from a parcel written by writeToParcel. The Bundle read here replaces
     * the empty one created at field initialization.
     */
    protected TrackingBundle(Parcel in) {
        this.bundle = in.readBundle();
    }

    public static final Creator<TrackingBundle> CREATOR = new TrackingBundleCreator();
}
