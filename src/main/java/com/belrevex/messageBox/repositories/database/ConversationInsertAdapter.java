/*
 * Turns a Conversation into one row of the conversations table: createQuery names seven columns
 * and bind fills the matching placeholders in that order. Object-valued fields pass through the
 * converters held by the owning ConversationDaoImpl and are stored as JSON strings.
 */
package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;


import com.belrevex.messageBox.models.Conversation;

/**
 * Binds a Conversation into an INSERT OR REPLACE. A row whose identifier already exists is
 * replaced instead of raising a conflict.
 */
class ConversationInsertAdapter extends androidx.room.EntityInsertionAdapter<Conversation> {

    final ConversationDaoImpl conversationDao;

    ConversationInsertAdapter(final ConversationDaoImpl conversationDao, final RoomDatabase database) {
        super(database);
        this.conversationDao = conversationDao;
    }

    @Override
    public String createQuery() {
        // Column order here fixes the placeholder positions used in bind: identifier 1, ad 2,
        // counterParty 3, unreadCount 4, messages 5, flagState 6, sortByDate 7.
        return "INSERT OR REPLACE INTO `conversations`(`identifier`,`ad`,`counterParty`,`unreadCount`,`messages`,`flagState`,`sortByDate`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final androidx.sqlite.db.SupportSQLiteStatement stmt, final Conversation conversation) {
        // A null identifier or a null converter result is bound as SQL NULL rather than passed to
        // bindString.
        if (conversation.getIdentifier() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, conversation.getIdentifier());
        }
        final String _tmp;
        _tmp = conversationDao.converters.conversationAdToJson(conversation.getAd());
        if (_tmp == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = conversationDao.converters.conversationUserToJson(conversation.getCounterParty());
        if (_tmp_1 == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, _tmp_1);
        }
        stmt.bindLong(4, conversation.getUnreadCount());
        final String _tmp_2;
        _tmp_2 = conversationDao.converters.sortableMessagesToJson(conversation.getMessages());
        if (_tmp_2 == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = conversationDao.converters.flagStateToJson(conversation.getFlagState());
        if (_tmp_3 == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, _tmp_3);
        }
        final long _tmp_4;
        // The converted date lands in a primitive long, so position 7, like position 4, has no
        // null branch.
        _tmp_4 = conversationDao.converters.dateToTimestamp(conversation.getSortByDate());
        stmt.bindLong(7, _tmp_4);
    }
}
