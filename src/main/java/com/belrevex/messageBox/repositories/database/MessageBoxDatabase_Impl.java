/*
 * Concrete MessageBoxDatabase: it hands out one lazily built DAO per table group, sets up change
 * tracking over the four tables, and builds the SQLite open helper around MessageBoxOpenCallback.
 * That callback calls back into callbacks() and setDatabase() when the file is created or opened.
 * clearAllTables empties every table in one transaction, then checkpoints and compacts the file.
 */
package com.belrevex.messageBox.repositories.database;


public class MessageBoxDatabase_Impl extends MessageBoxDatabase {

    /**
     * The DAO fields are volatile so the unlocked null check in each getter sees a fully built
     * instance once another thread has published it.
     */
    private volatile ConversationDao conversationDao;

    private volatile DraftDao draftDao;

    private volatile FailedImageMessageDao failedImageMessageDao;

    private volatile ConversationAdDao failedTextMessageDao;

    @Override
    public ConversationDao conversationDao() {
        if (conversationDao != null) {
            return conversationDao;
        } else {
            synchronized(this) {
                // Checked again under the lock so two threads that both saw null create only one
                // DAO.
                if(conversationDao == null) {
                    conversationDao = new ConversationDaoImpl(this);
                }
                return conversationDao;
            }
        }
    }

    @Override
    public DraftDao draftDao() {
        if (draftDao != null) {
            return draftDao;
        } else {
            synchronized(this) {
                if(draftDao == null) {
                    draftDao = new DraftDaoImpl(this);
                }
                return draftDao;
            }
        }
    }

    @Override
    public FailedImageMessageDao failedImageMessageDao() {
        if (failedImageMessageDao != null) {
            return failedImageMessageDao;
        } else {
            synchronized(this) {
                if(failedImageMessageDao == null) {
                    failedImageMessageDao = new FailedImageDaoImpl(this);
                }
                return failedImageMessageDao;
            }
        }
    }

    @Override
    public ConversationAdDao failedTextMessageDao() {
        if (failedTextMessageDao != null) {
            return failedTextMessageDao;
        } else {
            synchronized(this) {
                if(failedTextMessageDao == null) {
                    failedTextMessageDao = new FailedTextMessageDao(this);
                }
                return failedTextMessageDao;
            }
        }
    }

    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        // Lists the tables that change observers can watch; it matches the four tables created in
        // MessageBoxOpenCallback.
        return new androidx.room.InvalidationTracker(this, "conversations", "drafts", "failed_text_message", "failed_image_message");
    }

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(final androidx.room.DatabaseConfiguration config) {
        // Schema version 3 goes to the callback; the first string equals the identity value
        // createAllTables writes into room_master_table.
        final androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(config, new MessageBoxOpenCallback(this, 3), "a59ea374d424d33706a45e128a359e8f", "7d6c4bfc1b390be032c65a139ef6b317");
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _builder1 = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _builder1.name(config.name);
        _builder1.callback(_openCallback);
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _configuration = _builder1.build();
        return config.sqliteOpenHelperFactory.create(_configuration);
    }

    // RoomDatabase keeps these protected; MessageBoxOpenCallback reaches them through here.
    java.util.List<androidx.room.RoomDatabase.Callback> callbacks() {
        return mCallbacks;
    }

    void setDatabase(final androidx.sqlite.db.SupportSQLiteDatabase db) {
        // Called from onOpen before any RoomDatabase.Callback runs, so the database handle and
        // tracker are in place for them.
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    public void clearAllTables() {
        // Must not run on the main thread; the check throws there.
        super.assertNotMainThread();
        final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `conversations`");
            _db.execSQL("DELETE FROM `drafts`");
            _db.execSQL("DELETE FROM `failed_text_message`");
            _db.execSQL("DELETE FROM `failed_image_message`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // These steps run after endTransaction whether or not a DELETE threw.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction
            // opened by a caller is still active after endTransaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
