/*
 * Deletes one failed_image_message row matched on identifier. FailedImageDaoImpl.delete passes it
 * the object, and bind writes only that identifier into placeholder 1. The object's other fields
 * play no part, so a copy with outdated fields still removes the stored row.
 */
package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

import com.belrevex.messageBox.models.FailedImageMessage;

class FailedImageDeletionAdapter extends androidx.room.EntityDeletionOrUpdateAdapter<FailedImageMessage> {
    final FailedImageDaoImpl dao;

    FailedImageDeletionAdapter(final FailedImageDaoImpl owner, final RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final FailedImageMessage value) {
        if (value.getIdentifier() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.getIdentifier());
        }
    }

    public String createQuery() {
        return "DELETE FROM `failed_image_message` WHERE `identifier` = ?";
    }
}
