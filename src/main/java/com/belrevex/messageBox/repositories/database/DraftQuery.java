/*
 * Runs a prepared single-draft query when called and maps the first row, if there is one, into a
 * Draft. With no row it returns null, which DraftDaoImpl.getById's Maybe turns into an empty
 * completion.
 */
package com.belrevex.messageBox.repositories.database;

import com.belrevex.messageBox.models.Draft;

import java.util.concurrent.Callable;

class DraftQuery implements Callable<Draft> {
    final androidx.room.RoomSQLiteQuery statement;
    final DraftDaoImpl dao;

    DraftQuery(final DraftDaoImpl owner, final androidx.room.RoomSQLiteQuery _statement) {
        super();
        dao = owner;
        statement = _statement;
    }

    // Hands the pooled query back once this callable is collected.
    protected void finalize() {
        statement.release();
    }

    public Draft call() {
        final android.database.Cursor _cursor = dao.database.query(statement);
        try {
            final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversationId");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final Draft _result;
            // moveToFirst() returns false on an empty cursor. Any rows after the first are
            // ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                final String _tmpText = _cursor.getString(_cursorIndexOfText);
                _result = new Draft(_tmpConversationId, _tmpText);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
