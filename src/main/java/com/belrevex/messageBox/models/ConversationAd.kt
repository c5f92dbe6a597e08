package com.belrevex.messageBox.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The ad a conversation is about; its seller is the ad's owner.
 */
data class ConversationAd(
    val id: String = "",
    val title: String = "",
    val price: String = "",
    val imageUrl: String = "",
    val seller: ConversationUser = ConversationUser.createDefault()
) : Parcelable {

    val identifier: String
        get() = id

    val owner: ConversationUser
        get() = seller

    /**
     * The other side for a user who writes about this ad: its seller.
     */
    val counterParty: ConversationUser
        get() = seller

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(price)
        parcel.writeString(imageUrl)
        seller.writeToParcel(parcel, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ConversationAd> {
        override fun createFromParcel(parcel: Parcel) = ConversationAd(
            parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "",
            parcel.readString() ?: "", ConversationUser.createFromParcel(parcel)
        )

        override fun newArray(size: Int) = arrayOfNulls<ConversationAd>(size)

        fun empty() = ConversationAd()
    }
}
