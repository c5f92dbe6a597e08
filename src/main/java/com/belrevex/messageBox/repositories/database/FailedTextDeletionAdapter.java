/*
 * Deletes one failed_text_message row matched on identifier, binding only the
 * ConversationAdMessage's identifier into placeholder 1. The message's other fields play no part,
 * and a null identifier binds NULL, which matches no row.
 */
package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

import com.belrevex.messageBox.models.ConversationAdMessage;

class FailedTextDeletionAdapter extends androidx.room.EntityDeletionOrUpdateAdapter<ConversationAdMessage> {
    final FailedTextMessageDao dao;

    FailedTextDeletionAdapter(final FailedTextMessageDao owner, final RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final ConversationAdMessage value) {
        if (value.getIdentifier() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getIdentifier());
        }
    }

    public String createQuery() {
        return "DELETE FROM `failed_text_message` WHERE `identifier` = ?";
    }
}
