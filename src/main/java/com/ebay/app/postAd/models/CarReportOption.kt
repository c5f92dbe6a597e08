/*
 * Pairs a CarReportOptionId with the PurchasableFeature that sells it and makes the pair
 * Parcelable. CarReportOptionCreator does the unparcelling.
 */
package com.ebay.app.postAd.models

import android.os.Parcel
import android.os.Parcelable
import com.ebay.app.featurePurchase.models.PurchasableFeature

data class CarReportOption(val optionId : CarReportOptionId, val feature: PurchasableFeature = PurchasableFeature()) : Parcelable {

    companion object {
        private val DEFAULT = CarReportOption(CarReportOptionId.NONE)

        @JvmField val CREATOR: Parcelable.Creator<CarReportOption> = CarReportOptionCreator()
    }

    /**
     * The id travels as its enum ordinal, so reordering CarReportOptionId changes how parcels
     * already written are read back. The feature must be present in the parcel, or the !! throws.
     */
    internal constructor(parcel : Parcel) : this(CarReportOptionId.values()[parcel.readInt()],
                                               parcel.readParcelable<PurchasableFeature>(PurchasableFeature::class.java.classLoader)!!)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.optionId.ordinal)
        parcel.writeParcelable(this.feature, flags)
    }
}
