/*
 * Rebuilds FlagAdReason from a Parcel through its Parcel constructor and creates typed arrays for
 * the Parcelable framework.
 */
package com.ebay.app.flagAds.models;

import android.os.Parcel;
import android.os.Parcelable;

final class FlagAdReasonCreator implements Parcelable.Creator<FlagAdReason> {

    @Override
    public FlagAdReason createFromParcel(Parcel in) {
        return new FlagAdReason(in);
    }

    @Override
    public FlagAdReason[] newArray(int size) {
        return new FlagAdReason[size];
    }
}
