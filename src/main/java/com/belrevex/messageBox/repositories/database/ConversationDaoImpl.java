package com.belrevex.messageBox.repositories.database;

import com.belrevex.messageBox.models.Conversation2;

import java.util.List;

/**
 * Reads and writes the conversations table. The adapter and statements are built once in the
 * constructor and reused on every call.
 */
public class ConversationDaoImpl implements DraftDao {
    final androidx.room.RoomDatabase database;
    final MessageBoxConverters converters;
    private final androidx.room.c_2<Conversation2> insertionAdapter;
    private final androidx.room.o deleteByConversationStatement;
    private final androidx.room.o deleteAllStatement;

    public ConversationDaoImpl(final androidx.room.RoomDatabase __db) {
        super();
        converters = new MessageBoxConverters();
        database = __db;
        insertionAdapter = new ConversationInsertAdapter(this, __db);
        deleteByConversationStatement = new ConversationDeleteByIdQuery(this, __db);
        deleteAllStatement = new ConversationDeleteAllQuery(this, __db);
    }

    public io.reactivex.i<List<Conversation2>> getAll() {
        // There is no ORDER BY, so the list follows whatever order the database returns. The 0
        // matches the query's placeholder count.
        final androidx.room.i _statement = androidx.room.i.a("SELECT * from conversations", 0);
        return io.reactivex.i.b(new ConversationListQuery(this, _statement));
    }

    public void a(final Conversation2 conversation) {
        // k() is reached only when the insert returns normally. d() runs in every case, including
        // when the adapter throws.
        database.b();
        try {
            insertionAdapter.a(conversation);
            database.k();
        } finally {
            database.d();
        }
    }

    public io.reactivex.i<Conversation2> b(final String conversationId) {
        final androidx.room.i _statement = androidx.room.i.a("SELECT * FROM conversations WHERE identifier = ?", 1);
        int _argIndex = 1;
        // A null id is bound through b. Because NULL never equals anything in SQL, the query then
        // matches no row.
        if (conversationId == null) {
            _statement.b(_argIndex);
        } else {
            _statement.a(_argIndex, conversationId);
        }
        return io.reactivex.i.b(new SingleConversationQuery(this, _statement));
    }

    public void a(final String identifier) {
        // The statement is taken before the try and passed back to a(_stmt) in finally, after d(),
        // whether C() succeeds or throws.
        final b.h.a.f_2 _stmt = deleteByConversationStatement.a();
        database.b();
        try {
            if (identifier == null) {
                _stmt.b(1);
            } else {
                _stmt.a(1, identifier);
            }
            _stmt.C();
            database.k();
        } finally {
            database.d();
            deleteByConversationStatement.a(_stmt);
        }
    }

    @Override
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
}
