/*
 * Runs a prepared conversation lookup when called and maps the first row, if there is one, into a
 * Conversation. The ad, counterParty, messages and flagState text columns are decoded through the
 * DAO's converters, and sortByDate is read from a stored long. ConversationDaoImpl.getById wraps
 * this callable in a Maybe, so the query runs on subscription and a null result becomes an empty
 * completion. The cursor is closed in finally on every path, and the pooled query goes back only
 * in finalize.
 */
package com.belrevex.messageBox.repositories.database;

import com.belrevex.messageBox.models.ChatMessage;
import com.belrevex.messageBox.models.ConversationAd;
import com.belrevex.messageBox.models.ConversationUser;
import com.belrevex.messageBox.models.Conversation;
import com.belrevex.messageBox.models.FlagState;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the single-conversation lookup and maps at most one row into a Conversation. A query that
 * matches nothing yields null rather than throwing.
 */
class SingleConversationQuery implements Callable<Conversation> {
    /**
     * Already bound with the id by getById. It is released only in finalize, so it stays out of
     * the pool while this callable is reachable.
     */
    final androidx.room.RoomSQLiteQuery statement;
    final ConversationDaoImpl dao;

    SingleConversationQuery(final ConversationDaoImpl owner, final androidx.room.RoomSQLiteQuery _statement) {
        super();
        dao = owner;
        statement = _statement;
    }

    // Hands the pooled query back once this callable is collected.
    protected void finalize() {
        statement.release();
    }

    public Conversation call() {
        final android.database.Cursor _cursor = dao.database.query(statement);
        try {
            // All seven column indices are resolved before the cursor moves, so a missing column
            // throws even when no row matches.
            final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
            final int _cursorIndexOfAd = _cursor.getColumnIndexOrThrow("ad");
            final int _cursorIndexOfCounterParty = _cursor.getColumnIndexOrThrow("counterParty");
            final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
            final int _cursorIndexOfMessages = _cursor.getColumnIndexOrThrow("messages");
            final int _cursorIndexOfFlagState = _cursor.getColumnIndexOrThrow("flagState");
            final int _cursorIndexOfSortByDate = _cursor.getColumnIndexOrThrow("sortByDate");
            final Conversation _result;
            // Only the first row is mapped, and any further rows with the same identifier are
            // ignored.
            if (_cursor.moveToFirst()) {
                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                final String _tmpAd = _cursor.getString(_cursorIndexOfAd);
                final ConversationAd _tmpAd_1 = dao.converters.conversationAdFromJson(_tmpAd);
                final String _tmpCounterParty = _cursor.getString(_cursorIndexOfCounterParty);
                final ConversationUser _tmpCounterParty_1 = dao.converters.conversationUserFromJson(_tmpCounterParty);
                final int _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
                final String _tmpMessages = _cursor.getString(_cursorIndexOfMessages);
                final List<ChatMessage> _tmpMessages_1 = dao.converters.sortableMessagesFromJson(_tmpMessages);
                final String _tmpFlagState = _cursor.getString(_cursorIndexOfFlagState);
                final FlagState _tmpFlagState_1 = dao.converters.flagStateFromJson(_tmpFlagState);
                final long _tmp_1 = _cursor.getLong(_cursorIndexOfSortByDate);
                final Date _tmpSortByDate = dao.converters.fromTimestamp(_tmp_1);
                // Uses the same argument order as ConversationListQuery, so both mappings must
                // change together if the Conversation constructor changes.
                _result = new Conversation(_tmpIdentifier, _tmpAd_1, _tmpCounterParty_1, _tmpUnreadCount, _tmpMessages_1, _tmpFlagState_1, _tmpSortByDate);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
