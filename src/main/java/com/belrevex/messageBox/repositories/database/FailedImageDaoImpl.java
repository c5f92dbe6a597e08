package com.belrevex.messageBox.repositories.database;

import com.belrevex.messageBox.models.FailedImageMessage;

import java.util.List;

/**
 * Owns the failed_image_message table. The adapters and statements are built once here and reused
 * on every call.
 */
public class FailedImageDaoImpl implements FailedImageMessageDao {
    final androidx.room.RoomDatabase database;
    final MessageBoxConverters converters;
    private final androidx.room.c_2<FailedImageMessage> insertionAdapter;
    private final androidx.room.b_2<FailedImageMessage> deletionAdapter;
    private final androidx.room.o deleteByConversationStatement;
    private final androidx.room.o deleteAllStatement;

    public FailedImageDaoImpl(final androidx.room.RoomDatabase __db) {
        super();
        converters = new MessageBoxConverters();
        database = __db;
        insertionAdapter = new FailedImageInsertionAdapter(this, __db);
        deletionAdapter = new FailedImageDeletionAdapter(this, __db);
        deleteByConversationStatement = new FailedImageDeleteByConversationStatement(this, __db);
        deleteAllStatement = new FailedImageDeleteAllStatement(this, __db);
    }

    public void a(final FailedImageMessage image) {
        // k() is reached only after the insert returns normally, and d() runs in every case.
        database.b();
        try {
            insertionAdapter.a(image);
            database.k();
        } finally {
            database.d();
        }
    }

    public void b(final FailedImageMessage image) {
        // Deletion by entity follows the same order. A message whose identifier has no row deletes
        // nothing.
        database.b();
        try {
            deletionAdapter.a(image);
            database.k();
        } finally {
            database.d();
        }
    }

    public void a(final String conversationId) {
        // The statement is passed back in finally, after d(), even when C() throws.
        final b.h.a.f_2 _stmt = deleteByConversationStatement.a();
        database.b();
        try {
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

    public io.reactivex.i<List<FailedImageMessage>> b(final String conversationId) {
        // There is no ORDER BY, so rows come in database order. A null id binds NULL and yields an
        // empty list.
        final androidx.room.i _statement = androidx.room.i.a("SELECT * FROM failed_image_message WHERE conversationId = ?", 1);
        int _argIndex = 1;
        if (conversationId == null) {
            _statement.b(_argIndex);
        } else {
            _statement.a(_argIndex, conversationId);
        }
        return io.reactivex.i.b(new FailedImageListQuery(this, _statement));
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
}
