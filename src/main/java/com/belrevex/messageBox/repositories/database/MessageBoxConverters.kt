/*
 * Room type converters that store dates as epoch milliseconds, uris as strings, message lists, ads
 * and users as Gson JSON, and flag states as fixed names.
 */
package com.belrevex.messageBox.repositories.database

import android.net.Uri
import androidx.room.TypeConverter
import com.belrevex.messageBox.models.ChatMessage
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.ConversationMessage
import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.FlagState
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date

/**
 * The date format applies to Date fields inside the JSON objects, not to Room Date columns, which
 * use milliseconds.
 */
class MessageBoxConverters(
    private val gson: Gson = GsonBuilder().setDateFormat(
        "EEE, dd MMM yyyy HH:mm:ss.SSS zzz"
    ).create()
) {
    @TypeConverter
    fun fromTimestamp(value: Long): Date {
        return Date(value)
    }

    @TypeConverter
    fun dateToTimestamp(value: Date): Long {
        return value.time
    }

    @TypeConverter
    fun uriToString(uri: Uri): String = uri.toString()

    @TypeConverter
    fun uriFromString(uriString: String): Uri = Uri.parse(uriString)

    /**
     * Only ConversationMessage elements are written, and other ChatMessage kinds are dropped, so
     * reading back yields only ConversationMessage items.
     */
    @TypeConverter
    fun sortableMessagesToJson(sortableMessages: List<ChatMessage>): String =
        gson.toJson(sortableMessages.filterIsInstance<ConversationMessage>())

    @TypeConverter
    fun sortableMessagesFromJson(json: String): List<ChatMessage> {
        // The TypeToken subclass keeps the generic element type that erasure would otherwise lose,
        // so Gson builds ConversationMessage objects.
        val type = ConversationMessageListType().type
        return gson.fromJson(json, type)
    }

    @TypeConverter
    fun conversationAdToJson(conversationAd: ConversationAd): String =
        gson.toJson(conversationAd)

    @TypeConverter
    fun conversationAdFromJson(json: String): ConversationAd =
        gson.fromJson(json, ConversationAd::class.java)

    @TypeConverter
    fun conversationUserToJson(conversationUser: ConversationUser): String =
        gson.toJson(conversationUser)

    @TypeConverter
    fun conversationUserFromJson(json: String): ConversationUser =
        gson.fromJson(json, ConversationUser::class.java)

    @TypeConverter
    fun flagStateToJson(flagState: FlagState): String {
        // Any state other than the two flagged ones is written as "NotFlagged", which
        // flagStateFromJson reads back as ConversationType.
        return when (flagState) {
            is FlagState.FlaggedByMe -> "FlaggedByMe"
            is FlagState.FlaggedByCounterParty -> "FlaggedByCounterParty"
            else -> "NotFlagged"
        }
    }

    /**
     * Unknown strings read back as a conversation nobody flagged.
     */
    @TypeConverter
    fun flagStateFromJson(json: String): FlagState = when (json) {
        "FlaggedByMe" -> FlagState.FlaggedByMe()
        "FlaggedByCounterParty" -> FlagState.FlaggedByCounterParty()
        else -> FlagState.ConversationType
    }
}
