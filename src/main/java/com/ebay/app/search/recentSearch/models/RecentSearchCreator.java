/*
 * Rebuilds RecentSearch objects from a Parcel through their protected constructor, and makes typed
 * arrays as Parcelable requires.
 */
package com.ebay.app.search.recentSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

final class RecentSearchCreator implements Parcelable.Creator<RecentSearch> {
    @Override
    public RecentSearch createFromParcel(Parcel in) {
        return new RecentSearch(in);
    }

    @Override
    public RecentSearch[] newArray(int size) {
        return new RecentSearch[size];
    }
}
