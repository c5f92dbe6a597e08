/*
 * Parcelable creator for P2pFundingOption, delegating to the protected parcel constructor and
 * allocating arrays of the requested size.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

final class P2pFundingOptionCreator implements Parcelable.Creator<P2pFundingOption> {
    @Override
    public P2pFundingOption createFromParcel(Parcel source) {
        return new P2pFundingOption(source);
    }

    @Override
    public P2pFundingOption[] newArray(int size) {
        return new P2pFundingOption[size];
    }
}
