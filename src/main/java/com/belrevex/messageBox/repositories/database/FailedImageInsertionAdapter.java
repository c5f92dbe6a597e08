package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

import com.belrevex.messageBox.models.FailedImageMessage;

class FailedImageInsertionAdapter extends androidx.room.c_2<FailedImageMessage> {
    final FailedImageDaoImpl dao;

    FailedImageInsertionAdapter(final FailedImageDaoImpl owner, final RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    /**
     * Positions 1 to 5 follow the column list in c(): identifier, text, sortByDate, uri,
     * conversationId.
     */
    public void a(final b.h.a.f_2 stmt, final FailedImageMessage value) {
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
        // sortByDate is stored as the converter's timestamp at position 3.
        stmt.a(3, dao.converters.dateToTimestamp(value.getSortByDate()));
        final String _tmp_2;
        // The Uri is stored as text. A null from the converter binds NULL at position 4.
        _tmp_2 = dao.converters.uriToString(value.getUri());
        if (_tmp_2 == null) {
            stmt.b(4);
        } else {
            stmt.a(4, _tmp_2);
        }
        if (value.getConversationId() == null) {
            stmt.b(5);
        } else {
            stmt.a(5, value.getConversationId());
        }
    }

    public String c() {
        // A key or unique conflict replaces the existing row rather than failing.
        return "INSERT OR REPLACE INTO `failed_image_message`(`identifier`,`text`,`sortByDate`,`uri`,`conversationId`) VALUES (?,?,?,?,?)";
    }
}
