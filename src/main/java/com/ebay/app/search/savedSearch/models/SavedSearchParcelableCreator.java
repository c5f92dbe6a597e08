/*
 * Backs SavedSearch.CREATOR, rebuilding a saved search through its Parcel constructor and
 * allocating arrays of null SavedSearch slots.
 */
package com.ebay.app.search.savedSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedSearchParcelableCreator implements Parcelable.Creator<SavedSearch> {
    @Override
    public SavedSearch createFromParcel(Parcel in) {
        return new SavedSearch(in);
    }

    @Override
    public SavedSearch[] newArray(int size) {
        return new SavedSearch[size];
    }
}
