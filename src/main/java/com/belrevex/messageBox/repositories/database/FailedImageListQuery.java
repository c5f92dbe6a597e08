/*
 * Runs the prepared failed-image query when called and maps each row into a FailedImageMessage.
 * The stored long sortByDate and the text uri are turned back into a Date and a Uri with the DAO's
 * converters. FailedImageDaoImpl.getByConversation wraps this callable in a Maybe, so it runs on
 * subscription. The cursor is closed in finally on every path, and the returned list is never
 * null.
 */
package com.belrevex.messageBox.repositories.database;

import android.net.Uri;

import com.belrevex.messageBox.models.FailedImageMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

class FailedImageListQuery implements Callable<List<FailedImageMessage>> {
    final androidx.room.RoomSQLiteQuery statement;
    final FailedImageDaoImpl dao;

    FailedImageListQuery(final FailedImageDaoImpl owner, final androidx.room.RoomSQLiteQuery _statement) {
        super();
        dao = owner;
        statement = _statement;
    }

    // Hands the pooled query back once this callable is collected.
    protected void finalize() {
        statement.release();
    }

    public List<FailedImageMessage> call() {
        final android.database.Cursor _cursor = dao.database.query(statement);
        try {
            // Indices are resolved once by name, so a missing column throws before any row is
            // read.
            final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfSortByDate = _cursor.getColumnIndexOrThrow("sortByDate");
            final int _cursorIndexOfUri = _cursor.getColumnIndexOrThrow("uri");
            final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversationId");
            final List<FailedImageMessage> _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FailedImageMessage _item;
                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                final String _tmpText = _cursor.getString(_cursorIndexOfText);
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfSortByDate);
                final Date _tmpSortByDate;
                // fromTimestamp reverses the dateToTimestamp conversion that
                // FailedImageInsertionAdapter applies on write.
                _tmpSortByDate = dao.converters.fromTimestamp(_tmp);
                final String _tmpUri;
                _tmpUri = _cursor.getString(_cursorIndexOfUri);
                final Uri _tmpUri_1;
                // uriFromString reverses uriToString from the insertion adapter. What it does with
                // a NULL column depends on MessageBoxConverters.
                _tmpUri_1 = dao.converters.uriFromString(_tmpUri);
                final String _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                // Constructor arguments follow the insert's column order: identifier, text,
                // sortByDate, uri, conversationId.
                _item = new FailedImageMessage(_tmpIdentifier, _tmpText, _tmpSortByDate, _tmpUri_1, _tmpConversationId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
