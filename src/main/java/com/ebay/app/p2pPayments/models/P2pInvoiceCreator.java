/*
 * Lets Android unparcel P2pInvoice: each object is rebuilt by the P2pInvoice constructor that
 * reads the Parcel, and arrays are allocated with every slot null.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

final class P2pInvoiceCreator implements Parcelable.Creator<P2pInvoice> {
    @Override
    public P2pInvoice createFromParcel(Parcel source) {
        return new P2pInvoice(source);
    }
    @Override
    public P2pInvoice[] newArray(int size) {
        return new P2pInvoice[size];
    }
}
