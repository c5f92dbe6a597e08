/*
 * Room access to the conversation2 table: conversations are written whole, read back singly by id
 * or as a list, and deleted singly or all at once.
 */
package com.belrevex.messageBox.repositories.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belrevex.messageBox.models.Conversation
import io.reactivex.Maybe

@Dao
interface ConversationDao {
    /**
     * Inserting a conversation whose key is already stored overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(conversation: Conversation)

    @Query("DELETE FROM conversation2")
    fun deleteAll()

    /**
     * Rows with neither a non-empty subject nor non-empty messages are left out, and the most
     * recently updated come first.
     */
    @get:Query("select * from conversation2 where subject > \'\' OR NOT messages = \'\' order by updatedAt DESC")
    val all: Maybe<List<Conversation>>

    @Query("select * from conversation2 where id = :id limit 1")
    fun getById(id: String): Maybe<Conversation>

    @Query("delete from conversation2 where id = :id")
    fun delete(id: String)
}
