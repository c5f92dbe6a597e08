/*
 * Runs a prepared conversations query when called and builds one Conversation from each row. The
 * ad, counterParty, messages and flagState text columns are decoded through the DAO's converters,
 * and sortByDate is read from a stored long. ConversationDaoImpl.getAll wraps this callable in a
 * Maybe, so call() runs on subscription against the DAO's database. The cursor is closed in
 * finally on every path.
 */
package com.belrevex.messageBox.repositories.database;

import com.belrevex.messageBox.models.ChatMessage;
import com.belrevex.messageBox.models.ConversationAd;
import com.belrevex.messageBox.models.ConversationUser;
import com.belrevex.messageBox.models.Conversation;
import com.belrevex.messageBox.models.FlagState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps every row of the conversations query into a Conversation. An empty result gives an empty
 * list, never null.
 */
class ConversationListQuery implements Callable<List<Conversation>> {
    /**
     * The pooled query with its SQL already set. This callable owns its release.
     */
    final androidx.room.RoomSQLiteQuery statement;
    /**
     * Reached for both the database to query and the converters used in mapping.
     */
    final ConversationDaoImpl dao;

    ConversationListQuery(final ConversationDaoImpl owner, final androidx.room.RoomSQLiteQuery _statement) {
        super();
        dao = owner;
        statement = _statement;
    }

    // Hands the pooled query back once this callable is collected.
    protected void finalize() {
        statement.release();
    }

    public List<Conversation> call() {
        final android.database.Cursor _cursor = dao.database.query(statement);
        try {
            // Column positions are looked up by name once, before the loop. A missing column makes
            // getColumnIndexOrThrow throw before any row is mapped.
            final int _cursorIndexOfIdentifier = _cursor.getColumnIndexOrThrow("identifier");
            final int _cursorIndexOfAd = _cursor.getColumnIndexOrThrow("ad");
            final int _cursorIndexOfCounterParty = _cursor.getColumnIndexOrThrow("counterParty");
            final int _cursorIndexOfUnreadCount = _cursor.getColumnIndexOrThrow("unreadCount");
            final int _cursorIndexOfMessages = _cursor.getColumnIndexOrThrow("messages");
            final int _cursorIndexOfFlagState = _cursor.getColumnIndexOrThrow("flagState");
            final int _cursorIndexOfSortByDate = _cursor.getColumnIndexOrThrow("sortByDate");
            // Sized to the row count so the list does not grow while it fills. With zero rows the
            // loop never runs and an empty list is returned.
            final List<Conversation> _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Conversation _item;
                final String _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
                final String _tmpAd = _cursor.getString(_cursorIndexOfAd);
                // The raw column text goes to the converter unchanged. What a NULL or malformed
                // value turns into depends on MessageBoxConverters.
                final ConversationAd _tmpAd_1 = dao.converters.conversationAdFromJson(_tmpAd);
                final String _tmpCounterParty = _cursor.getString(_cursorIndexOfCounterParty);
                final ConversationUser _tmpCounterParty_1 = dao.converters.conversationUserFromJson(_tmpCounterParty);
                final int _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
                final String _tmpMessages = _cursor.getString(_cursorIndexOfMessages);
                final List<ChatMessage> _tmpMessages_1 = dao.converters.sortableMessagesFromJson(_tmpMessages);
                final String _tmpFlagState = _cursor.getString(_cursorIndexOfFlagState);
                final FlagState _tmpFlagState_1 = dao.converters.flagStateFromJson(_tmpFlagState);
                // The date is stored as a long and turned back into a Date by fromTimestamp.
                final long _tmp = _cursor.getLong(_cursorIndexOfSortByDate);
                final Date _tmpSortByDate = dao.converters.fromTimestamp(_tmp);
                // Arguments follow the Conversation constructor order: identifier, ad,
                // counterParty, unreadCount, messages, flagState, sortByDate.
                _item = new Conversation(_tmpIdentifier, _tmpAd_1, _tmpCounterParty_1, _tmpUnreadCount, _tmpMessages_1, _tmpFlagState_1, _tmpSortByDate);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
