/*
 * Room access to the drafts table, which holds at most one text draft per conversation id.
 */
package com.belrevex.messageBox.repositories.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.belrevex.messageBox.models.Draft
import io.reactivex.Flowable
import io.reactivex.Maybe

@Dao
interface DraftDao {
    /**
     * Saving a draft for a conversation that already has one replaces it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(draft: Draft)

    @Query("DELETE FROM drafts")
    fun deleteAll()

    @Query("select * from drafts")
    fun getAll(): Flowable<List<Draft>>

    @Query("select * from drafts where conversationId = :id limit 1")
    fun getById(id: String): Maybe<Draft>

    @Query("delete from drafts where conversationId = :id")
    fun delete(id: String)
}
