/*
 * Supplies the SQL that removes every failed_text_message row of one conversation. A caller binds
 * the conversation id to placeholder 1 before running it.
 */
package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

class FailedTextDeleteByConversationStatement extends androidx.room.SharedSQLiteStatement {
    final FailedTextMessageDao dao;

    FailedTextDeleteByConversationStatement(final FailedTextMessageDao owner, final RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    public String createQuery() {
        final String _query = "DELETE FROM failed_text_message WHERE conversationId = ?";
        return _query;
    }
}
