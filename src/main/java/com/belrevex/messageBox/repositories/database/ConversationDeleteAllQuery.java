/*
 * Supplies the fixed SQL that removes every row from the conversations table; the base class
 * reuses the compiled statement across acquire and release.
 */
package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

class ConversationDeleteAllQuery extends androidx.room.SharedSQLiteStatement {

    final ConversationDaoImpl conversationDao;

    ConversationDeleteAllQuery(final ConversationDaoImpl conversationDao, final RoomDatabase database) {
        super(database);
        this.conversationDao = conversationDao;
    }

    @Override
    public String createQuery() {
        return "DELETE from conversations";
    }
}
