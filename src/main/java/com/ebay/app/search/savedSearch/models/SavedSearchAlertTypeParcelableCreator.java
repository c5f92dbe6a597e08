/*
 * Backs SavedSearchAlertType.CREATOR: it rebuilds each entry through the SavedSearchAlertType
 * Parcel constructor and allocates typed arrays of the requested size.
 */
package com.ebay.app.search.savedSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedSearchAlertTypeParcelableCreator implements Parcelable.Creator<SavedSearchAlertType> {
    @Override
    public SavedSearchAlertType createFromParcel(Parcel in) {
        return new SavedSearchAlertType(in);
    }

    @Override
    public SavedSearchAlertType[] newArray(int size) {
        return new SavedSearchAlertType[size];
    }
}
