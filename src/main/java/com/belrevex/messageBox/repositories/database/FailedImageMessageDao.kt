/*
 * Room access to failed image messages, each with a uri, kept per conversation and keyed by
 * identifier.
 */
package com.belrevex.messageBox.repositories.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belrevex.messageBox.models.FailedImageMessage
import io.reactivex.Maybe

@Dao
interface FailedImageMessageDao {
    /**
     * A message saved again with the same identifier overwrites the earlier row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(failedImageMessage: FailedImageMessage)

    @Delete
    fun delete(failedImageMessage: FailedImageMessage)

    @Query("DELETE FROM failed_image_message WHERE identifier=:id")
    fun deleteByIdentifier(id: String)

    @Query("DELETE FROM failed_image_message")
    fun deleteAll()

    /**
     * Messages come back with the oldest sortByDate first.
     */
    @Query("SELECT * FROM failed_image_message WHERE conversationId=:id ORDER BY sortByDate ASC")
    fun getByConversation(id: String): Maybe<List<FailedImageMessage>>
}
