/*
 * Parcelable creator that rebuilds a partner ad through its parcel constructor and makes typed
 * arrays of the requested size.
 */
package com.ebay.app.externalPartner.models;

import android.os.Parcel;
import android.os.Parcelable;

final class TreebayAdCreator implements Parcelable.Creator<TreebayAd> {
    @Override
    public TreebayAd createFromParcel(Parcel source) {
        return new TreebayAd(source);
    }

    @Override
    public TreebayAd[] newArray(int size) {
        return new TreebayAd[size];
    }
}
