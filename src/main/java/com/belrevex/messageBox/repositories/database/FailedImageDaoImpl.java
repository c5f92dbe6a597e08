/*
 * Stores image messages that failed to send, in the failed_image_message table. Each write runs
 * synchronously in its own transaction. Insert and delete(image) go through entity adapters that
 * bind fields of the object, while deleteByIdentifier and deleteAll use shared SQL statements
 * built in the constructor. getByConversation returns a Maybe whose FailedImageListQuery runs on
 * subscription and maps rows with the converters held here. The insertion adapter uses the same
 * converters to turn dates and URIs into column values.
 */
package com.belrevex.messageBox.repositories.database;

import com.belrevex.messageBox.models.FailedImageMessage;

import java.util.List;

public class FailedImageDaoImpl implements FailedImageMessageDao {
    final androidx.room.RoomDatabase database;
    /**
     * Read by FailedImageInsertionAdapter and FailedImageListQuery to convert Date and Uri values
     * in both directions.
     */
    final MessageBoxConverters converters;
    private final androidx.room.EntityInsertionAdapter<FailedImageMessage> insertionAdapter;
    private final androidx.room.EntityDeletionOrUpdateAdapter<FailedImageMessage> deletionAdapter;
    private final androidx.room.SharedSQLiteStatement deleteByConversationStatement;
    private final androidx.room.SharedSQLiteStatement deleteAllStatement;

    public FailedImageDaoImpl(final androidx.room.RoomDatabase __db) {
        super();
        converters = new MessageBoxConverters();
        database = __db;
        insertionAdapter = new FailedImageInsertionAdapter(this, __db);
        deletionAdapter = new FailedImageDeletionAdapter(this, __db);
        deleteByConversationStatement = new FailedImageDeleteByConversationStatement(this, __db);
        deleteAllStatement = new FailedImageDeleteAllStatement(this, __db);
    }

    @Override
    public void insert(final FailedImageMessage image) {
        // setTransactionSuccessful() is reached only after the insert returns normally, and endTransaction() runs in every case.
        database.beginTransaction();
        try {
            insertionAdapter.insert(image);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes by the object's identifier through FailedImageDeletionAdapter. An identifier that
     * matches no row changes nothing, and a null identifier binds NULL, which matches no row.
     */
    @Override
    public void delete(final FailedImageMessage image) {
        database.beginTransaction();
        try {
            deletionAdapter.handle(image);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The argument is matched against the conversationId column, so every failed image of that
     * conversation is removed in one statement.
     */
    @Override
    public void deleteByIdentifier(final String conversationId) {
        // The statement is passed back in finally, after endTransaction(), even when executeUpdateDelete() throws.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByConversationStatement.acquire();
        database.beginTransaction();
        try {
            if (conversationId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, conversationId);
            }
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByConversationStatement.release(_stmt);
        }
    }

    /**
     * Each call takes a pooled query and binds the id. The list is built on subscription and may
     * be empty, so the Maybe emits a list rather than completing without a value.
     */
    @Override
    public io.reactivex.Maybe<List<FailedImageMessage>> getByConversation(final String conversationId) {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM failed_image_message WHERE conversationId = ?", 1);
        int _argIndex = 1;
        if (conversationId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, conversationId);
        }
        return io.reactivex.Maybe.fromCallable(new FailedImageListQuery(this, _statement));
    }

    @Override
    public void deleteAll() {
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }
}
