/*
 * Migration that creates tables for failed text and image messages, each keyed by identifier, then
 * wipes the failed messages previously kept in shared preferences.
 */
package com.belrevex.messageBox.repositories.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class FailedMessagesTableMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {

    /**
     * Holds no state, and the preference files are looked up only when they are cleared.
     */
    private val preferencesCleaner = LegacyMessagePreferences()

    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `failed_text_message` (`identifier` TEXT NOT NULL, `text` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, `conversationId` TEXT NOT NULL, PRIMARY KEY(`identifier`))")
        database.execSQL("CREATE TABLE IF NOT EXISTS `failed_image_message` (`identifier` TEXT NOT NULL, `text` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, `uri` TEXT NOT NULL, `conversationId` TEXT NOT NULL, PRIMARY KEY(`identifier`))")
        // Runs after both tables are created, as part of the upgrade to the end version.
        clearLegacyPreferences()
    }

    // Drops the failed messages previously kept in shared preferences
    private fun clearLegacyPreferences() {
        preferencesCleaner.clearAllFailedMessages()
    }
}
