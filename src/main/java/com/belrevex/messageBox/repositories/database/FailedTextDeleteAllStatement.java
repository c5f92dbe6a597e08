/*
 * Supplies the SQL that removes every row of failed_text_message, as a shared statement tied to
 * the given database. The owner is only stored.
 */
package com.belrevex.messageBox.repositories.database;

class FailedTextDeleteAllStatement extends androidx.room.SharedSQLiteStatement {
    final FailedTextMessageDao dao;

    FailedTextDeleteAllStatement(final FailedTextMessageDao owner, final androidx.room.RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    public String createQuery() {
        final String _query = "DELETE FROM failed_text_message";
        return _query;
    }
}
