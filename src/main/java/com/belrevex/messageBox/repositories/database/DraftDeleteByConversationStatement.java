/*
 * Supplies the one-placeholder SQL that deletes drafts by conversationId. DraftDaoImpl.delete
 * binds placeholder 1 and runs it inside a transaction.
 */
package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

class DraftDeleteByConversationStatement extends androidx.room.SharedSQLiteStatement {
    final DraftDaoImpl dao;

    DraftDeleteByConversationStatement(final DraftDaoImpl owner, final RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    public String createQuery() {
        final String _query = "DELETE FROM drafts WHERE conversationId = ?";
        return _query;
    }
}
