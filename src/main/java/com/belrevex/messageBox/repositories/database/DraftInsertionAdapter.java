package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

import com.belrevex.messageBox.models.Draft;

class DraftInsertionAdapter extends androidx.room.c_2<Draft> {
    final DraftDaoImpl dao;

    DraftInsertionAdapter(final DraftDaoImpl owner, final RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    /**
     * Binding positions 1 and 2 must follow the column order in c(). A null field is bound through
     * b.
     */
    public void a(final b.h.a.f_2 stmt, final Draft value) {
        if (value.getConversationId() == null) {
            stmt.b(1);
        } else {
            stmt.a(1, value.getConversationId());
        }
        if (value.getText() == null) {
            stmt.b(2);
        } else {
            stmt.a(2, value.getText());
        }
    }

    public String c() {
        // An insert that hits a key or unique conflict replaces the existing row instead of
        // failing.
        return "INSERT OR REPLACE INTO `drafts`(`conversationId`,`text`) VALUES (?,?)";
    }
}
