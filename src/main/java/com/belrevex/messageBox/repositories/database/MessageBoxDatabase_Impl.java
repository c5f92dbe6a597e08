package com.belrevex.messageBox.repositories.database;

import app.db.c_2;

/**
 * Each DAO accessor creates its instance lazily with double-checked locking on this. The volatile
 * fields make a published instance visible to threads that never take the lock.
 */
public class MessageBoxDatabase_Impl extends MessageBoxDatabase {

    private volatile DraftDao conversationDao;

    private volatile FailedTextMessageDao2 draftDao;

    private volatile FailedImageMessageDao failedImageMessageDao;

    private volatile ConversationAdDao failedTextMessageDao;

    @Override
    public DraftDao draftDao() {
        // Fast path without the lock. The null check is repeated inside synchronized, so two
        // racing callers still create only one instance.
        if (conversationDao != null) {
            return conversationDao;
        } else {
            synchronized(this) {
                if(conversationDao == null) {
                    conversationDao = new ConversationDaoImpl(this);
                }
                return conversationDao;
            }
        }
    }

    @Override
    public FailedTextMessageDao2 failedTextMessageDao() {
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
    public ConversationAdDao conversationAdDao() {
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
    protected androidx.room.e_2 c() {
        // Names the four tables. A new entity table must be listed here as well as in
        // MessageBoxOpenCallback.
        return new androidx.room.e_2(this, "conversations", "drafts", "failed_text_message", "failed_image_message");
    }

    @Override
    protected c_2 a(final androidx.room.a_2 config) {
        // The 3 becomes the callback's version. The first hash string is the same one the callback
        // writes to room_master_table.
        final androidx.room.h _openCallback = new androidx.room.h(config, new MessageBoxOpenCallback(this, 3), "a59ea374d424d33706a45e128a359e8f", "7d6c4bfc1b390be032c65a139ef6b317");
        final c_2.b_2.a_2 _builder1 = c_2.b_2.a(config.b);
        _builder1.a(config.c);
        _builder1.a(_openCallback);
        final c_2.b_2 _configuration = _builder1.a();
        return config.a.a(_configuration);
    }
}
