package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

import app.db.f_2;

import com.belrevex.messageBox.models.ConversationAdMessage;

import java.util.List;

/**
 * Reads and writes the failed_text_message table. Each write runs between database.b() and
 * database.d(), and k() is reached only when the write returns without throwing.
 */
public class FailedTextMessageDao implements ConversationAdDao {

    final RoomDatabase database;

    final MessageBoxConverters converters = new MessageBoxConverters();

    private final androidx.room.c_2 insertAdapter;

    private final androidx.room.b_2 replaceAdapter;

    private final androidx.room.o deleteByConversationAdapter;

    private final androidx.room.o deleteAllAdapter;

    /**
     * The adapters are built once per DAO and reused for every call.
     */
    public FailedTextMessageDao(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new FailedTextInsertionAdapter(this, database);
        this.replaceAdapter = new FailedTextDeletionAdapter(this, database);
        this.deleteByConversationAdapter = new FailedTextDeleteByConversationStatement(this, database);
        this.deleteAllAdapter = new FailedTextDeleteAllStatement(this, database);
    }

    @Override
    public void insert(final ConversationAdMessage ad) {
        // d() sits in the finally block, so it runs whether or not the write throws. k() is
        // skipped on an exception.
        database.b();
        try {
            replaceAdapter.a(ad);
            database.k();
        } finally {
            database.d();
        }
    }

    @Override
    public void delete(final ConversationAdMessage ad) {
        database.b();
        try {
            insertAdapter.a(ad);
            database.k();
        } finally {
            database.d();
        }
    }

    @Override
    public void deleteByIdentifier(final String id) {
        // The statement taken from the adapter is handed back in the finally block, so it is
        // returned even if binding or executing fails.
        final f_2 _stmt = deleteByConversationAdapter.a();
        database.b();
        try {
            // Bind positions start at 1. A null id takes the b(1) branch rather than a(1, id).
            if (id == null) {
                _stmt.b(1);
            } else {
                _stmt.a(1, id);
            }
            _stmt.C();
            database.k();
        } finally {
            database.d();
            deleteByConversationAdapter.a(_stmt);
        }
    }

    @Override
    public io.reactivex.i<List<ConversationAdMessage>> getByConversation(final String conversationId) {
        final String _sql = "SELECT * FROM failed_text_message WHERE conversationId = ?";
        // The 1 matches the single placeholder in the SQL above.
        final androidx.room.i _statement = androidx.room.i.a(_sql, 1);
        if (conversationId == null) {
            _statement.b(1);
        } else {
            _statement.a(1, conversationId);
        }
        // The query does not run here. It runs only when FailedTextMessageQuery.call() is invoked.
        return io.reactivex.i.b(new FailedTextMessageQuery(this, _statement));
    }

    @Override
    public void deleteAll() {
        final f_2 _stmt = deleteAllAdapter.a();
        database.b();
        try {
            _stmt.C();
            database.k();
        } finally {
            database.d();
            deleteAllAdapter.a(_stmt);
        }
    }
}
