/*
 * Performs the deferred read for FailedTextMessageDao.getByConversation: call runs the
 * already-bound query on the dao's database and maps every cursor row to a ConversationAdMessage.
 * The pooled statement is released in finalize, not at the end of call, so the same bound query
 * can run again on each call.
 */
package com.belrevex.messageBox.repositories.database;

import android.database.Cursor;

import com.belrevex.messageBox.models.ConversationAdMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

class FailedTextMessageQuery implements Callable<List<ConversationAdMessage>> {

    final FailedTextMessageDao dao;

    final androidx.room.RoomSQLiteQuery statement;

    FailedTextMessageQuery(final FailedTextMessageDao dao, final androidx.room.RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    // Releases the pooled query once this callable is no longer reachable.
    @Override
    protected void finalize() {
        statement.release();
    }

    @Override
    public List<ConversationAdMessage> call() {
        final Cursor _cursor = dao.database.query(statement);
        try {
            // Column positions are looked up once by name before the loop; a missing column makes
            // getColumnIndexOrThrow throw before any row is read.
            final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
            final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
            final int _cursorIndexOfSortByDate = _cursor.getColumnIndexOrThrow("sortByDate");
            final int _cursorIndexOfConversationId = _cursor.getColumnIndexOrThrow("conversationId");
            // Presized to the row count; rows are added in cursor order, and the SQL has no ORDER
            // BY.
            final List<ConversationAdMessage> _result = new ArrayList<ConversationAdMessage>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ConversationAdMessage _item;
                final String _tmpIdentifier;
                _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                final String _tmpText;
                _tmpText = _cursor.getString(_cursorIndexOfText);
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfSortByDate);
                final Date _tmpSortByDate;
                // sortByDate is read as a raw long and turned into a Date by the shared
                // converters.
                _tmpSortByDate = dao.converters.fromTimestamp(_tmp);
                final String _tmpConversationId;
                _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
                _item = new ConversationAdMessage(_tmpIdentifier, _tmpText, _tmpSortByDate, _tmpConversationId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
