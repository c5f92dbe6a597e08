/*
 * Gives Room-backed access to the conversations table. Reads return RxJava Maybe sources whose
 * callables run the query only when subscribed, while inserts and deletes run at once on the
 * calling thread inside a transaction. The constructor builds the insertion adapter and the two
 * shared delete statements, each pointing back at this object. The query callables read this
 * object's database and converters fields to run the query and map the rows.
 */
package com.belrevex.messageBox.repositories.database;

import com.belrevex.messageBox.models.Conversation;

import java.util.List;

public class ConversationDaoImpl implements ConversationDao {
    /**
     * Package-private so the helper statements and query callables can run queries through it.
     */
    final androidx.room.RoomDatabase database;
    /**
     * Shared with ConversationListQuery and SingleConversationQuery, which use it to turn JSON and
     * timestamp columns back into model objects.
     */
    final MessageBoxConverters converters;
    private final androidx.room.EntityInsertionAdapter<Conversation> insertionAdapter;
    private final androidx.room.SharedSQLiteStatement deleteByConversationStatement;
    private final androidx.room.SharedSQLiteStatement deleteAllStatement;

    /**
     * Each helper keeps a reference to this DAO, not copies of its fields, so it reads the
     * database and converters when it runs.
     */
    public ConversationDaoImpl(final androidx.room.RoomDatabase __db) {
        super();
        converters = new MessageBoxConverters();
        database = __db;
        insertionAdapter = new ConversationInsertAdapter(this, __db);
        deleteByConversationStatement = new ConversationDeleteByIdQuery(this, __db);
        deleteAllStatement = new ConversationDeleteAllQuery(this, __db);
    }

    /**
     * Each call takes its own query from Room's pool, but the SQL runs only on subscription.
     * ConversationListQuery never returns null, so the Maybe emits a list, possibly empty, instead
     * of completing without a value.
     */
    public io.reactivex.Maybe<List<Conversation>> getAll() {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * from conversations", 0);
        return io.reactivex.Maybe.fromCallable(new ConversationListQuery(this, _statement));
    }

    @Override
    public void insert(final Conversation conversation) {
        // setTransactionSuccessful() is reached only when the insert returns normally. endTransaction() runs in every case, including
        // when the adapter throws.
        database.beginTransaction();
        try {
            insertionAdapter.insert(conversation);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * When no row matches, SingleConversationQuery returns null, and Maybe.fromCallable then
     * completes without a value rather than signalling an error.
     */
    @Override
    public io.reactivex.Maybe<Conversation> getById(final String conversationId) {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM conversations WHERE identifier = ?", 1);
        int _argIndex = 1;
        // A null id is bound through bindNull. Because NULL never equals anything in SQL, the query then
        // matches no row.
        if (conversationId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, conversationId);
        }
        return io.reactivex.Maybe.fromCallable(new SingleConversationQuery(this, _statement));
    }

    @Override
    public void delete(final String identifier) {
        // The statement is taken before the try and passed back to release(_stmt) in finally, after endTransaction(),
        // whether executeUpdateDelete() succeeds or throws.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = deleteByConversationStatement.acquire();
        database.beginTransaction();
        try {
            // The id fills placeholder 1 of the shared delete statement, and a null id is bound
            // with bindNull.
            if (identifier == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, identifier);
            }
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByConversationStatement.release(_stmt);
        }
    }

    /**
     * Clears the table in one transaction. The shared statement is reused across calls and
     * released in finally after endTransaction(), so it is handed back even when the update
     * throws.
     */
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
