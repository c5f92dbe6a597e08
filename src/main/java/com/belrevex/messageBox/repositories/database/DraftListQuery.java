/*
 * Runs the prepared drafts query when called and maps each row into a Draft from its
 * conversationId and text columns. With no rows it returns an empty list, never null. The cursor
 * is closed in finally on every path, and the pooled query goes back in finalize.
 */
package com.belrevex.messageBox.repositories.database;

import com.belrevex.messageBox.models.Draft;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class DraftListQuery implements Callable<List<Draft>> {
    final androidx.room.RoomSQLiteQuery statement;
    final DraftDaoImpl dao;

    DraftListQuery(final DraftDaoImpl owner, final androidx.room.RoomSQLiteQuery _statement) {
        super();
        dao = owner;
        statement = _statement;
    }

    // Hands the pooled query back once this callable is collected.
    protected void finalize() {
        statement.release();
    }

    public List<Draft> call() {
        final android.database.Cursor _cursor = dao.database.query(statement);
        try {
            final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversationId");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            // Presized to the row count. No converters are needed because both columns are plain
            // strings.
            final List<Draft> _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Draft _item;
                final String _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                final String _tmpText = _cursor.getString(_cursorIndexOfText);
                _item = new Draft(_tmpConversationId, _tmpText);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
