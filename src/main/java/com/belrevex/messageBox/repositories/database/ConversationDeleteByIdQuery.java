/*
 * Supplies the SQL that deletes the conversations row whose identifier equals the single bound
 * argument; callers bind position 1 before executing, and the base class reuses the compiled
 * statement.
 */
package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

class ConversationDeleteByIdQuery extends androidx.room.SharedSQLiteStatement {

    final ConversationDaoImpl conversationDao;

    ConversationDeleteByIdQuery(final ConversationDaoImpl conversationDao, final RoomDatabase database) {
        super(database);
        this.conversationDao = conversationDao;
    }

    @Override
    public String createQuery() {
        return "DELETE from conversations WHERE identifier = ?";
    }
}
