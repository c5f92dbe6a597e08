package com.belrevex.messageBox.repositories.database;

class FailedImageDeleteByConversationStatement extends androidx.room.o {
    final FailedImageDaoImpl dao;

    FailedImageDeleteByConversationStatement(final FailedImageDaoImpl owner, final androidx.room.RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    public String c() {
        // Removes every failed image of one conversation. NULL bound at position 1 removes none.
        final String _query = "DELETE FROM failed_image_message WHERE conversationId = ?";
        return _query;
    }
}
