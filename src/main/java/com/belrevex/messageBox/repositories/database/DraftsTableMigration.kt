/*
 * Migration that adds the drafts table, keyed by conversation id.
 */
package com.belrevex.messageBox.repositories.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class DraftsTableMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS leaves an existing drafts table untouched.
        database.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`conversationId` TEXT NOT NULL, `text` TEXT NOT NULL, PRIMARY KEY(`conversationId`))")
    }
}
