/*
 * Parcelable.Creator for CarReportOption that delegates to its internal Parcel constructor and
 * returns null-filled arrays from newArray.
 */
package com.ebay.app.postAd.models

import android.os.Parcel
import android.os.Parcelable

class CarReportOptionCreator internal constructor() : Parcelable.Creator<CarReportOption> {

    override fun createFromParcel(parcel: Parcel): CarReportOption {
        return CarReportOption(parcel)
    }

    override fun newArray(size: Int): Array<CarReportOption?> {
        return arrayOfNulls(size)
    }
}
