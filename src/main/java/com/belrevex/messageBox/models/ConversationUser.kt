/*
 * Parcels a participant as three strings in the order id, name, imageUrl. createFromParcel must
 * read them in that same order, and it turns a null string into an empty one.
 */
package com.belrevex.messageBox.models

import android.os.Parcel
import android.os.Parcelable

/**
 * A participant of a conversation: the seller of the ad or the other side.
 */
data class ConversationUser(
    val id: String = "",
    val name: String = "",
    val imageUrl: String = ""
) : Parcelable {

    val userId: String
        get() = id

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(imageUrl)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ConversationUser> {
        override fun createFromParcel(parcel: Parcel) =
            ConversationUser(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "")

        override fun newArray(size: Int) = arrayOfNulls<ConversationUser>(size)

        /**
         * emptyUser, empty and createDefault all return a user whose fields are empty.
         */
        fun emptyUser() = ConversationUser()

        fun empty() = ConversationUser()

        fun createDefault() = ConversationUser()
    }
}
