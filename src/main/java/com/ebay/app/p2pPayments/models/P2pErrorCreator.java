/*
 * Parcelable creator for P2pError that rebuilds instances through the protected parcel constructor
 * and allocates typed arrays.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

final class P2pErrorCreator implements Parcelable.Creator<P2pError> {
    @Override
    public P2pError createFromParcel(Parcel source) {
        return new P2pError(source);
    }

    @Override
    public P2pError[] newArray(int size) {
        return new P2pError[size];
    }
}
