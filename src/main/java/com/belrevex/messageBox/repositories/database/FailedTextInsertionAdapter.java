/*
 * Writes a ConversationAdMessage into failed_text_message with INSERT OR REPLACE. Identifier, text
 * and conversationId are bound as strings, or NULL when absent, and sortByDate is bound as a long.
 * A row that conflicts with an existing one on a unique constraint is replaced.
 */
package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

import com.belrevex.messageBox.models.ConversationAdMessage;

class FailedTextInsertionAdapter extends androidx.room.EntityInsertionAdapter<ConversationAdMessage> {
    final FailedTextMessageDao dao;

    FailedTextInsertionAdapter(final FailedTextMessageDao owner, final RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    /**
     * Positions 1 to 4 follow the column list in createQuery(). Null strings are bound through bindNull.
     */
    public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final ConversationAdMessage value) {
        if (value.getIdentifier() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getIdentifier());
        }
        if (value.getText() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getText());
        }
        // The date goes through dateToTimestamp on the owner's converters and is always bound as a
        // long, so this code never writes NULL into this column.
        stmt.bindLong(3, dao.converters.dateToTimestamp(value.getSortByDate()));
        if (value.getConversationId() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.getConversationId());
        }
    }

    public String createQuery() {
        return "INSERT OR REPLACE INTO `failed_text_message`(`identifier`,`text`,`sortByDate`,`conversationId`) VALUES (?,?,?,?)";
    }
}
