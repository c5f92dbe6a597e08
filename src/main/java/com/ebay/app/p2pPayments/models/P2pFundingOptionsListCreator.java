/*
 * Parcelable creator for P2pFundingOptionsList, rebuilding instances through the protected parcel
 * constructor and allocating typed arrays of the requested size.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

final class P2pFundingOptionsListCreator implements Parcelable.Creator<P2pFundingOptionsList> {
    @Override
    public P2pFundingOptionsList createFromParcel(Parcel source) {
        return new P2pFundingOptionsList(source);
    }

    @Override
    public P2pFundingOptionsList[] newArray(int size) {
        return new P2pFundingOptionsList[size];
    }
}
