package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

import app.db.f_2;

import com.belrevex.messageBox.models.Conversation2;

/**
 * Binds a Conversation2 into an INSERT OR REPLACE. A row whose identifier already exists is
 * replaced instead of raising a conflict.
 */
class ConversationInsertAdapter extends androidx.room.c_2<Conversation2> {

    final ConversationDaoImpl conversationDao;

    ConversationInsertAdapter(final ConversationDaoImpl conversationDao, final RoomDatabase database) {
        super(database);
        this.conversationDao = conversationDao;
    }

    @Override
    public String c() {
        // This column order fixes the placeholder positions 1 to 7 used when binding below.
        return "INSERT OR REPLACE INTO `conversations`(`identifier`,`ad`,`counterParty`,`unreadCount`,`messages`,`flagState`,`sortByDate`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public void a(final f_2 stmt, final Conversation2 conversation) {
        // Nullable values are checked before binding. unreadCount and the sort timestamp are
        // primitives and are bound directly.
        if (conversation.getIdentifier() == null) {
            stmt.b(1);
        } else {
            stmt.a(1, conversation.getIdentifier());
        }
        final String _tmp;
        // ad, counterParty, messages and flagState are stored as JSON text through the shared
        // converters.
        _tmp = conversationDao.converters.conversationAdToJson(conversation.getAd());
        if (_tmp == null) {
            stmt.b(2);
        } else {
            stmt.a(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = conversationDao.converters.conversationUserToJson(conversation.getCounterParty());
        if (_tmp_1 == null) {
            stmt.b(3);
        } else {
            stmt.a(3, _tmp_1);
        }
        stmt.a(4, conversation.getUnreadCount());
        final String _tmp_2;
        _tmp_2 = conversationDao.converters.sortableMessagesToJson(conversation.getMessages());
        if (_tmp_2 == null) {
            stmt.b(5);
        } else {
            stmt.a(5, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = conversationDao.converters.flagStateToJson(conversation.getFlagState());
        if (_tmp_3 == null) {
            stmt.b(6);
        } else {
            stmt.a(6, _tmp_3);
        }
        final long _tmp_4;
        // The stored long is read back into a Date by fromTimestamp.
        _tmp_4 = conversationDao.converters.dateToTimestamp(conversation.getSortByDate());
        stmt.a(7, _tmp_4);
    }
}
