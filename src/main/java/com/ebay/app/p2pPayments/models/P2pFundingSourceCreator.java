/*
 * Recreates P2pFundingSource objects from a Parcel by passing it to the P2pFundingSource
 * constructor that reads it, and allocates empty typed arrays when Android unparcels arrays.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

final class P2pFundingSourceCreator implements Parcelable.Creator<P2pFundingSource> {
    @Override
    public P2pFundingSource createFromParcel(Parcel source) {
        return new P2pFundingSource(source);
    }
    @Override
    public P2pFundingSource[] newArray(int size) {
        return new P2pFundingSource[size];
    }
}
