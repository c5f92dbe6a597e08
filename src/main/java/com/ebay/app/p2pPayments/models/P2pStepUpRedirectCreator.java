/*
 * Lets Android unparcel P2pStepUpRedirect: objects are rebuilt by the P2pStepUpRedirect
 * constructor that reads the Parcel, and arrays are allocated empty.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

final class P2pStepUpRedirectCreator implements Parcelable.Creator<P2pStepUpRedirect> {
    @Override
    public P2pStepUpRedirect createFromParcel(Parcel source) {
        return new P2pStepUpRedirect(source);
    }
    @Override
    public P2pStepUpRedirect[] newArray(int size) {
        return new P2pStepUpRedirect[size];
    }
}
