/*
 * Implements ConversationAdDao over the failed_text_message table using the RoomDatabase passed
 * in. Writes go through four helper objects built once in the constructor; deleteByIdentifier and
 * deleteAll borrow a shared compiled statement, run it inside a transaction, then hand it back.
 * Reads are deferred: getByConversation binds its argument now, but the query runs only when the
 * returned Maybe is subscribed, inside FailedTextMessageQuery.
 */
package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;


import com.belrevex.messageBox.models.ConversationAdMessage;

import java.util.List;

/**
 * Reads and writes the failed_text_message table. Each write runs between beginTransaction() and
 * endTransaction(), and setTransactionSuccessful() is reached only when the write returns without throwing.
 */
public class FailedTextMessageDao implements ConversationAdDao {

    final RoomDatabase database;

    /**
     * Shared with FailedTextMessageQuery, which reads it through the dao to turn stored timestamps
     * back into dates.
     */
    final MessageBoxConverters converters = new MessageBoxConverters();

    private final androidx.room.EntityInsertionAdapter insertAdapter;

    private final androidx.room.EntityDeletionOrUpdateAdapter replaceAdapter;

    private final androidx.room.SharedSQLiteStatement deleteByConversationAdapter;

    private final androidx.room.SharedSQLiteStatement deleteAllAdapter;

    public FailedTextMessageDao(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new FailedTextInsertionAdapter(this, database);
        this.replaceAdapter = new FailedTextDeletionAdapter(this, database);
        this.deleteByConversationAdapter = new FailedTextDeleteByConversationStatement(this, database);
        this.deleteAllAdapter = new FailedTextDeleteAllStatement(this, database);
    }

    @Override
    public void insert(final ConversationAdMessage ad) {
        // endTransaction() sits in the finally block, so it runs whether or not the write throws. setTransactionSuccessful() is
        // skipped on an exception.
        database.beginTransaction();
        try {
            insertAdapter.insert(ad);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(final ConversationAdMessage ad) {
        database.beginTransaction();
        try {
            replaceAdapter.handle(ad);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByIdentifier(final String id) {
        // The statement is borrowed before the transaction opens and given back in the finally
        // block only after endTransaction, so it is returned even when executeUpdateDelete throws.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByConversationAdapter.acquire();
        database.beginTransaction();
        try {
            // Bind positions start at 1. A null id takes the bindNull(1) branch rather than bindString(1, id).
            if (id == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, id);
            }
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByConversationAdapter.release(_stmt);
        }
    }

    @Override
    public io.reactivex.Maybe<List<ConversationAdMessage>> getByConversation(final String conversationId) {
        final String _sql = "SELECT * FROM failed_text_message WHERE conversationId = ?";
        // The second argument declares one bind slot, matching the single ? in the SQL.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
        if (conversationId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, conversationId);
        }
        // Nothing runs yet; each subscription calls FailedTextMessageQuery.call. A conversation
        // with no rows yields an empty list, which Maybe.fromCallable emits as a success, not as
        // an empty completion.
        return io.reactivex.Maybe.fromCallable(new FailedTextMessageQuery(this, _statement));
    }

    @Override
    public void deleteAll() {
        // Same borrow, transaction and release order as deleteByIdentifier, with nothing to bind.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteAllAdapter.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllAdapter.release(_stmt);
        }
    }
}
