/*
 * Room data access for ad messages stored per conversation in conversation_ad_message, keyed by
 * identifier.
 */
package com.belrevex.messageBox.repositories.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belrevex.messageBox.models.ConversationAdMessage
import io.reactivex.Maybe

@Dao
interface ConversationAdDao {
    /**
     * REPLACE overwrites a row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: ConversationAdMessage)

    @Delete
    fun delete(message: ConversationAdMessage)

    @Query("DELETE FROM conversation_ad_message WHERE identifier=:id")
    fun deleteByIdentifier(id: String)

    @Query("DELETE FROM conversation_ad_message")
    fun deleteAll()

    /**
     * Rows come back with the oldest sortByDate first.
     */
    @Query("SELECT * FROM conversation_ad_message WHERE conversationId=:id ORDER BY sortByDate ASC")
    fun getByConversation(id: String): Maybe<List<ConversationAdMessage>>
}
