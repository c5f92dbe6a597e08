/*
 * Writes a FailedImageMessage into failed_image_message with INSERT OR REPLACE. String fields are
 * bound directly, while sortByDate and uri are converted through the owning DAO's converters.
 * FailedImageDaoImpl.insert calls it inside a transaction.
 */
package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

import com.belrevex.messageBox.models.FailedImageMessage;

class FailedImageInsertionAdapter extends androidx.room.EntityInsertionAdapter<FailedImageMessage> {
    final FailedImageDaoImpl dao;

    FailedImageInsertionAdapter(final FailedImageDaoImpl owner, final RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    /**
     * Positions 1 to 5 follow the column list in createQuery(): identifier, text, sortByDate, uri,
     * conversationId.
     */
    public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final FailedImageMessage value) {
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
        // sortByDate is always bound as a long produced by dateToTimestamp. FailedImageListQuery
        // reads it back with fromTimestamp.
        stmt.bindLong(3, dao.converters.dateToTimestamp(value.getSortByDate()));
        final String _tmp_2;
        // The Uri is turned into text first, and the null check applies to the converted string,
        // so a converter result of null is stored as NULL.
        _tmp_2 = dao.converters.uriToString(value.getUri());
        if (_tmp_2 == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, _tmp_2);
        }
        if (value.getConversationId() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getConversationId());
        }
    }

    public String createQuery() {
        return "INSERT OR REPLACE INTO `failed_image_message`(`identifier`,`text`,`sortByDate`,`uri`,`conversationId`) VALUES (?,?,?,?,?)";
    }
}
