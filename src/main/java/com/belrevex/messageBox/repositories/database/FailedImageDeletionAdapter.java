package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

import com.belrevex.messageBox.models.FailedImageMessage;

class FailedImageDeletionAdapter extends androidx.room.b_2<FailedImageMessage> {
    final FailedImageDaoImpl dao;

    FailedImageDeletionAdapter(final FailedImageDaoImpl owner, final RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    /**
     * Only the identifier is bound. The message's other fields play no part in which row is
     * deleted.
     */
    public void a(final b.h.a.f_2 stmt, final FailedImageMessage value) {
        if (value.getIdentifier() == null) {
            stmt.b(1);
        } else {
            stmt.a(1, value.getIdentifier());
        }
    }

    public String c() {
        // A null identifier binds NULL, which matches no row, so nothing is deleted.
        return "DELETE FROM `failed_image_message` WHERE `identifier` = ?";
    }
}
