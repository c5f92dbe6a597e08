/*
 * Supplies the SQL that removes all failed images of one conversation.
 * FailedImageDaoImpl.deleteByIdentifier binds the conversation id to placeholder 1 and runs it in
 * a transaction.
 */
package com.belrevex.messageBox.repositories.database;

class FailedImageDeleteByConversationStatement extends androidx.room.SharedSQLiteStatement {
    final FailedImageDaoImpl dao;

    FailedImageDeleteByConversationStatement(final FailedImageDaoImpl owner, final androidx.room.RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    public String createQuery() {
        final String _query = "DELETE FROM failed_image_message WHERE conversationId = ?";
        return _query;
    }
}
