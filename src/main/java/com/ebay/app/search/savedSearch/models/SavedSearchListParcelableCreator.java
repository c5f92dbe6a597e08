/*
 * Backs SavedSearchList.CREATOR: it builds each list from a Parcel through the SavedSearchList
 * Parcel constructor and allocates typed arrays of the requested size.
 */
package com.ebay.app.search.savedSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedSearchListParcelableCreator implements Parcelable.Creator<SavedSearchList> {
    @Override
    public SavedSearchList createFromParcel(Parcel in) {
        return new SavedSearchList(in);
    }

    @Override
    public SavedSearchList[] newArray(int size) {
        return new SavedSearchList[size];
    }
}
