/*
 * Migration objects that add the drafts table at 1 to 2 and the failed messages tables at 2 to 3.
 */
package com.belrevex.messageBox.repositories.database

val draftsMigration: DraftsTableMigration = DraftsTableMigration(1, 2)
val failedMessagesMigration: FailedMessagesTableMigration = FailedMessagesTableMigration(2, 3)
