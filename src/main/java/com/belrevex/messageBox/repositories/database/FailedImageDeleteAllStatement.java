/*
 * Supplies the SQL that removes every row of failed_image_message. FailedImageDaoImpl.deleteAll
 * runs it as a shared statement inside a transaction.
 */
package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

class FailedImageDeleteAllStatement extends androidx.room.SharedSQLiteStatement {
    final FailedImageDaoImpl dao;

    FailedImageDeleteAllStatement(final FailedImageDaoImpl owner, final RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    public String createQuery() {
        final String _query = "DELETE FROM failed_image_message";
        return _query;
    }
}
