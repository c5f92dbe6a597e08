/*
 * Parcelable funding option made of an id and its funding sources. It is parcelled as a string
 * followed by a typed list of P2pFundingSource.
 */
package com.ebay.app.p2pPayments.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class P2pFundingOption implements Parcelable {
    private String id;
    private List<P2pFundingSource> sources;

    public P2pFundingOption(String id, List<P2pFundingSource> sources) {
        this.id = id;
        // The sources are copied into a new list, so later changes to the caller's list do not
        // affect this option. A null list throws NullPointerException.
        this.sources = new ArrayList<>(sources);
    }

    public String getId() {
        return id;
    }

    public List<P2pFundingSource> getSources() {
        return sources;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeTypedList(sources);
    }

    protected P2pFundingOption(Parcel in) {
        id = in.readString();
        sources = in.createTypedArrayList(P2pFundingSource.CREATOR);
    }

    public static final Parcelable.Creator<P2pFundingOption> CREATOR = new P2pFundingOptionCreator();
}
