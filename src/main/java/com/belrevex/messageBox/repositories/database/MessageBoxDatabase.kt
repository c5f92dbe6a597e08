/*
 * Room database over drafts, conversations, failed image messages and ad messages, exposed as one
 * lazily built shared instance.
 */
package com.belrevex.messageBox.repositories.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.models.Conversation
import com.belrevex.messageBox.models.ConversationAdMessage
import com.belrevex.messageBox.models.Draft
import com.belrevex.messageBox.models.FailedImageMessage

@Database(
    entities = [
        Draft::class,
        Conversation::class,
        FailedImageMessage::class,
        ConversationAdMessage::class],
    version = 3,
    exportSchema = false
)
abstract class MessageBoxDatabase : RoomDatabase() {
    abstract fun conversationDao(): ConversationDao
    abstract fun draftDao(): DraftDao
    abstract fun failedImageMessageDao(): FailedImageMessageDao
    abstract fun failedTextMessageDao(): ConversationAdDao

    companion object {
        /**
         * The database is built on first access of instance, which requires MessageBox.instance
         * and its application to be ready by then.
         */
        val instance by lazy { InstanceHolder.database }
    }

    private object InstanceHolder {
        val database: MessageBoxDatabase = Room.databaseBuilder(
            MessageBox.instance.messageBoxProvider.application,
            MessageBoxDatabase::class.java,
            "messageBoxDatabase.db"
        )
            .addMigrations(draftsMigration, failedMessagesMigration)
            .build()
    }


}
