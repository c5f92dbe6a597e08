/*
 * Holds three Android string resource ids, for an attribute's help title, its description and its
 * help link, and makes them Parcelable so they can travel in a Bundle or an Intent. The parcel
 * stores them as three ints in field order.
 */
package com.ebay.app.postAd.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

data class AttributeHelpLinkData(
        @StringRes val helpStringTitleRes: Int,
        @StringRes val helpStringDescriptionRes : Int,
        @StringRes val helpLinkRes: Int): Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AttributeHelpLinkData> {
            override fun createFromParcel(parcel: Parcel) = AttributeHelpLinkData(parcel)
            override fun newArray(size: Int) = arrayOfNulls<AttributeHelpLinkData>(size)
        }
    }

    /**
     * Reads the ints in the same order that writeToParcel writes them, so reordering either side
     * would swap the ids.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt())
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(helpStringTitleRes)
        parcel.writeInt(helpStringDescriptionRes)
        parcel.writeInt(helpLinkRes)
    }

    override fun describeContents(): Int {
        return 0
    }

}
