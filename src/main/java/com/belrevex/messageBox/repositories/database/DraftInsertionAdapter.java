/*
 * Binds a Draft's conversationId and text into an INSERT OR REPLACE statement for the drafts
 * table. DraftDaoImpl.insert calls it inside a transaction, so a row that conflicts with an
 * existing one on a unique constraint replaces it.
 */
package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

import com.belrevex.messageBox.models.Draft;

class DraftInsertionAdapter extends androidx.room.EntityInsertionAdapter<Draft> {
    final DraftDaoImpl dao;

    DraftInsertionAdapter(final DraftDaoImpl owner, final RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    /**
     * Binding positions 1 and 2 must follow the column order in createQuery(). A null field is bound through
     * bindNull.
     */
    public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final Draft value) {
        if (value.getConversationId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getConversationId());
        }
        if (value.getText() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getText());
        }
    }

    /**
     * The backquoted column names and their order fix the binding positions used in bind.
     */
    public String createQuery() {
        return "INSERT OR REPLACE INTO `drafts`(`conversationId`,`text`) VALUES (?,?)";
    }
}
