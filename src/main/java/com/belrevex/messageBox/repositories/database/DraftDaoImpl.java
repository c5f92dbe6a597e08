/*
 * Gives Room-backed access to the drafts table, keyed by conversationId. Inserts and deletes run
 * at once on the calling thread, each in a transaction, using an insertion adapter and two shared
 * delete statements built in the constructor. Reads return RxJava sources whose callables,
 * DraftListQuery and DraftQuery, run the query on subscription through this DAO's database field.
 * Unlike the conversation and failed-image DAOs, it holds no converters, because a draft is only
 * two strings.
 */
package com.belrevex.messageBox.repositories.database;

import com.belrevex.messageBox.models.Draft;

import java.util.List;

public class DraftDaoImpl implements DraftDao {
    /**
     * Package-private so DraftListQuery and DraftQuery can run queries through it.
     */
    final androidx.room.RoomDatabase database;
    private final androidx.room.EntityInsertionAdapter<Draft> insertionAdapter;
    private final androidx.room.SharedSQLiteStatement deleteByConversationStatement;
    private final androidx.room.SharedSQLiteStatement deleteAllStatement;

    public DraftDaoImpl(final androidx.room.RoomDatabase __db) {
        super();
        database = __db;
        insertionAdapter = new DraftInsertionAdapter(this, __db);
        deleteByConversationStatement = new DraftDeleteByConversationStatement(this, __db);
        deleteAllStatement = new DraftDeleteAllStatement(this, __db);
    }

    /**
     * Removes the drafts stored under conversationId. A null id binds NULL, and since NULL never
     * equals a value in SQL, no row is removed.
     */
    @Override
    public void delete(final String conversationId) {
        // The statement is taken before the try and passed back in finally, after endTransaction(), whether executeUpdateDelete()
        // succeeds or throws.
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
     * Each call takes its own pooled query, and DraftListQuery.finalize releases it. The list is
     * never null, so the Flowable emits exactly one list and then completes.
     */
    public io.reactivex.Flowable<List<Draft>> getAll() {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM drafts", 0);
        // Reads the drafts once when subscribed; later changes are not emitted.
        return io.reactivex.Flowable.fromCallable(new DraftListQuery(this, _statement));
    }

    /**
     * The adapter's SQL is INSERT OR REPLACE, so a draft that conflicts with an existing row on a
     * unique constraint replaces that row instead of failing.
     */
    @Override
    public void insert(final Draft draft) {
        // setTransactionSuccessful() runs only after the insert returns normally, while endTransaction() runs regardless.
        database.beginTransaction();
        try {
            insertionAdapter.insert(draft);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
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

    /**
     * DraftQuery returns null when no draft matches, which makes this Maybe complete without a
     * value.
     */
    @Override
    public io.reactivex.Maybe<Draft> getById(final String conversationId) {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM drafts WHERE conversationId = ?", 1);
        int _argIndex = 1;
        if (conversationId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, conversationId);
        }
        return io.reactivex.Maybe.fromCallable(new DraftQuery(this, _statement));
    }
}
