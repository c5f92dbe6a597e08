package com.belrevex.messageBox.repositories.database;

import com.belrevex.messageBox.models.Draft;

import java.util.List;

/**
 * Reads and writes the drafts table. The prepared statements are created once in the constructor
 * and reused.
 */
public class DraftDaoImpl implements FailedTextMessageDao2 {
    final androidx.room.RoomDatabase database;
    private final androidx.room.c_2<Draft> insertionAdapter;
    private final androidx.room.o deleteByConversationStatement;
    private final androidx.room.o deleteAllStatement;

    public DraftDaoImpl(final androidx.room.RoomDatabase __db) {
        super();
        database = __db;
        insertionAdapter = new DraftInsertionAdapter(this, __db);
        deleteByConversationStatement = new DraftDeleteByConversationStatement(this, __db);
        deleteAllStatement = new DraftDeleteAllStatement(this, __db);
    }

    @Override
    public void delete(final String conversationId) {
        // The statement is taken before the try and passed back in finally, after d(), whether C()
        // succeeds or throws.
        final b.h.a.f_2 _stmt = deleteByConversationStatement.a();
        database.b();
        try {
            // A null id binds NULL, which matches no row, so nothing is deleted.
            if (conversationId == null) {
                _stmt.b(1);
            } else {
                _stmt.a(1, conversationId);
            }
            _stmt.C();
            database.k();
        } finally {
            database.d();
            deleteByConversationStatement.a(_stmt);
        }
    }

    public io.reactivex.e_2<List<Draft>> getAll() {
        final androidx.room.i _statement = androidx.room.i.a("SELECT * FROM drafts", 0);
        // The table array names drafts, the only table this query reads.
        return androidx.room.n.a(database, new String[]{ "drafts" }, new DraftListQuery(this, _statement));
    }

    public void a(final Draft draft) {
        // k() runs only after the insert returns normally, while d() runs regardless.
        database.b();
        try {
            insertionAdapter.a(draft);
            database.k();
        } finally {
            database.d();
        }
    }

    public void a() {
        final b.h.a.f_2 _stmt = deleteAllStatement.a();
        database.b();
        try {
            _stmt.C();
            database.k();
        } finally {
            database.d();
            deleteAllStatement.a(_stmt);
        }
    }

    public io.reactivex.i<Draft> a(final String conversationId) {
        // The 1 matches the single placeholder. A null id binds NULL, and the query then matches
        // no row.
        final androidx.room.i _statement = androidx.room.i.a("SELECT * FROM drafts WHERE conversationId = ?", 1);
        int _argIndex = 1;
        if (conversationId == null) {
            _statement.b(_argIndex);
        } else {
            _statement.a(_argIndex, conversationId);
        }
        return io.reactivex.i.b(new DraftQuery(this, _statement));
    }
}
