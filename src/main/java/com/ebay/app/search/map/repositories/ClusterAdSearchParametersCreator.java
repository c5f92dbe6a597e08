/*
 * Rebuilds ClusterAdSearchParameters from a Parcel through its protected constructor and creates
 * arrays of it, serving as ClusterAdSearchParameters.CREATOR.
 */
package com.ebay.app.search.map.repositories;

import android.os.Parcel;
import android.os.Parcelable;

final class ClusterAdSearchParametersCreator implements Parcelable.Creator<ClusterAdSearchParameters> {

    @Override
    public ClusterAdSearchParameters createFromParcel(Parcel in) {
        return new ClusterAdSearchParameters(in);
    }

    @Override
    public ClusterAdSearchParameters[] newArray(int size) {
        return new ClusterAdSearchParameters[size];
    }
}
