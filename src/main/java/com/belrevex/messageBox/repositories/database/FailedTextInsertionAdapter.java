package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

import com.belrevex.messageBox.models.ConversationAdMessage;

/**
 * Writes a ConversationAdMessage into failed_text_message, using the owner's converters for the
 * date.
 */
class FailedTextInsertionAdapter extends androidx.room.c_2<ConversationAdMessage> {
    final FailedTextMessageDao dao;

    FailedTextInsertionAdapter(final FailedTextMessageDao owner, final RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    /**
     * Positions 1 to 4 follow the column list in c(). Null strings are bound through b.
     */
    public void a(final b.h.a.f_2 stmt, final ConversationAdMessage value) {
        if (value.getIdentifier() == null) {
            stmt.b(1);
        } else {
            stmt.a(1, value.getIdentifier());
        }
        if (value.getText() == null) {
            stmt.b(2);
        } else {
            stmt.a(2, value.getText());
        }
        stmt.a(3, dao.converters.dateToTimestamp(value.getSortByDate()));
        if (value.getConversationId() == null) {
            stmt.b(4);
        } else {
            stmt.a(4, value.getConversationId());
        }
    }

    public String c() {
        // A key or unique conflict replaces the existing row instead of failing.
        return "INSERT OR REPLACE INTO `failed_text_message`(`identifier`,`text`,`sortByDate`,`conversationId`) VALUES (?,?,?,?)";
    }
}
