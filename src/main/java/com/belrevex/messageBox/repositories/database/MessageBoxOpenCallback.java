package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;

import app.db.b_2;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates, drops and validates the four message-box tables. The version given to the constructor
 * goes straight to the superclass.
 */
class MessageBoxOpenCallback extends androidx.room.h.a_2 {

    final MessageBoxDatabase_Impl database;

    MessageBoxOpenCallback(final MessageBoxDatabase_Impl database, final int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void a(final b_2 database) {
        // IF NOT EXISTS lets these statements run against a file that already holds some of the
        // tables without failing.
        database.e("CREATE TABLE IF NOT EXISTS `conversations` (`identifier` TEXT NOT NULL, `ad` TEXT NOT NULL, `counterParty` TEXT NOT NULL, `unreadCount` INTEGER NOT NULL, `messages` TEXT NOT NULL, `flagState` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, PRIMARY KEY(`identifier`))");
        database.e("CREATE TABLE IF NOT EXISTS `drafts` (`conversationId` TEXT NOT NULL, `text` TEXT NOT NULL, PRIMARY KEY(`conversationId`))");
        database.e("CREATE TABLE IF NOT EXISTS `failed_text_message` (`identifier` TEXT NOT NULL, `text` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, `conversationId` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        database.e("CREATE TABLE IF NOT EXISTS `failed_image_message` (`identifier` TEXT NOT NULL, `text` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, `uri` TEXT NOT NULL, `conversationId` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        // Row 42 holds the same hash string that MessageBoxDatabase_Impl passes first to the open
        // helper, so the two must be edited together. INSERT OR REPLACE keeps a single row for id
        // 42 when run again.
        database.e("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        database.e("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a59ea374d424d33706a45e128a359e8f\")");
    }

    @Override
    public void b(final b_2 database) {
        // Only the four entity tables are dropped. room_master_table stays in place.
        database.e("DROP TABLE IF EXISTS `conversations`");
        database.e("DROP TABLE IF EXISTS `drafts`");
        database.e("DROP TABLE IF EXISTS `failed_text_message`");
        database.e("DROP TABLE IF EXISTS `failed_image_message`");
    }

    @Override
    protected void c(final b_2 database) {
        // When g is null, nothing is notified. Otherwise each entry is cast and called with the
        // database, in list order.
        if (this.database.g != null) {
            for (int _i = 0, _size = this.database.g.size(); _i < _size; _i++) {
                ((RoomDatabase.b_2) this.database.g.get(_i)).a(database);
            }
        }
    }

    @Override
    public void d(final b_2 _db) {
        // _db is stored before the calls below, so they find it already set.
        this.database.a = _db;
        this.database.a(_db);
        if (this.database.g != null) {
            for (int _i = 0, _size = this.database.g.size(); _i < _size; _i++) {
                ((RoomDatabase.b_2) this.database.g.get(_i)).b(_db);
            }
        }
    }

    // Checks that every table on disk matches the schema the entities expect.
    @Override
    protected void e(final b_2 _db) {
        final HashMap<String, androidx.room.b.a_2.a_3> _columnsConversations = new HashMap<String, androidx.room.b.a_2.a_3>(7);
        _columnsConversations.put("identifier", new androidx.room.b.a_2.a_3("identifier", "TEXT", true, 1));
        _columnsConversations.put("ad", new androidx.room.b.a_2.a_3("ad", "TEXT", true, 0));
        _columnsConversations.put("counterParty", new androidx.room.b.a_2.a_3("counterParty", "TEXT", true, 0));
        _columnsConversations.put("unreadCount", new androidx.room.b.a_2.a_3("unreadCount", "INTEGER", true, 0));
        _columnsConversations.put("messages", new androidx.room.b.a_2.a_3("messages", "TEXT", true, 0));
        _columnsConversations.put("flagState", new androidx.room.b.a_2.a_3("flagState", "TEXT", true, 0));
        _columnsConversations.put("sortByDate", new androidx.room.b.a_2.a_3("sortByDate", "INTEGER", true, 0));
        // Both sets are empty because the CREATE TABLE declares no foreign keys or indices.
        final HashSet<androidx.room.b.a_2.b_2> _foreignKeysConversations = new HashSet<androidx.room.b.a_2.b_2>(0);
        final HashSet<androidx.room.b.a_2.d_2> _indicesConversations = new HashSet<androidx.room.b.a_2.d_2>(0);
        final androidx.room.b.a_2 _infoConversations = new androidx.room.b.a_2("conversations", _columnsConversations, _foreignKeysConversations, _indicesConversations);
        final androidx.room.b.a_2 _existingConversations = androidx.room.b.a_2.a(_db, "conversations");
        // A mismatch throws IllegalStateException carrying both descriptions. Checking stops at
        // the first failing table, so the tables after it are not examined.
        if (!_infoConversations.equals(_existingConversations)) {
            throw new IllegalStateException("Migration didn't properly handle conversations(com.belrevex.messageBox.models.Conversation).\n" + " Expected:\n" + _infoConversations + "\n" + " Found:\n" + _existingConversations);
        }
        final HashMap<String, androidx.room.b.a_2.a_3> _columnsDrafts = new HashMap<String, androidx.room.b.a_2.a_3>(2);
        _columnsDrafts.put("conversationId", new androidx.room.b.a_2.a_3("conversationId", "TEXT", true, 1));
        _columnsDrafts.put("text", new androidx.room.b.a_2.a_3("text", "TEXT", true, 0));
        final HashSet<androidx.room.b.a_2.b_2> _foreignKeysDrafts = new HashSet<androidx.room.b.a_2.b_2>(0);
        final HashSet<androidx.room.b.a_2.d_2> _indicesDrafts = new HashSet<androidx.room.b.a_2.d_2>(0);
        final androidx.room.b.a_2 _infoDrafts = new androidx.room.b.a_2("drafts", _columnsDrafts, _foreignKeysDrafts, _indicesDrafts);
        final androidx.room.b.a_2 _existingDrafts = androidx.room.b.a_2.a(_db, "drafts");
        if (!_infoDrafts.equals(_existingDrafts)) {
            throw new IllegalStateException("Migration didn't properly handle drafts(com.belrevex.messageBox.models.Draft).\n" + " Expected:\n" + _infoDrafts + "\n" + " Found:\n" + _existingDrafts);
        }
        final HashMap<String, androidx.room.b.a_2.a_3> _columnsFailedTextMessage = new HashMap<String, androidx.room.b.a_2.a_3>(4);
        _columnsFailedTextMessage.put("identifier", new androidx.room.b.a_2.a_3("identifier", "TEXT", true, 1));
        _columnsFailedTextMessage.put("text", new androidx.room.b.a_2.a_3("text", "TEXT", true, 0));
        _columnsFailedTextMessage.put("sortByDate", new androidx.room.b.a_2.a_3("sortByDate", "INTEGER", true, 0));
        _columnsFailedTextMessage.put("conversationId", new androidx.room.b.a_2.a_3("conversationId", "TEXT", true, 0));
        final HashSet<androidx.room.b.a_2.b_2> _foreignKeysFailedTextMessage = new HashSet<androidx.room.b.a_2.b_2>(0);
        final HashSet<androidx.room.b.a_2.d_2> _indicesFailedTextMessage = new HashSet<androidx.room.b.a_2.d_2>(0);
        final androidx.room.b.a_2 _infoFailedTextMessage = new androidx.room.b.a_2("failed_text_message", _columnsFailedTextMessage, _foreignKeysFailedTextMessage, _indicesFailedTextMessage);
        final androidx.room.b.a_2 _existingFailedTextMessage = androidx.room.b.a_2.a(_db, "failed_text_message");
        if (!_infoFailedTextMessage.equals(_existingFailedTextMessage)) {
            throw new IllegalStateException("Migration didn't properly handle failed_text_message(com.belrevex.messageBox.models.FailedTextMessage).\n" + " Expected:\n" + _infoFailedTextMessage + "\n" + " Found:\n" + _existingFailedTextMessage);
        }
        final HashMap<String, androidx.room.b.a_2.a_3> _columnsFailedImageMessage = new HashMap<String, androidx.room.b.a_2.a_3>(5);
        _columnsFailedImageMessage.put("identifier", new androidx.room.b.a_2.a_3("identifier", "TEXT", true, 1));
        _columnsFailedImageMessage.put("text", new androidx.room.b.a_2.a_3("text", "TEXT", true, 0));
        _columnsFailedImageMessage.put("sortByDate", new androidx.room.b.a_2.a_3("sortByDate", "INTEGER", true, 0));
        _columnsFailedImageMessage.put("uri", new androidx.room.b.a_2.a_3("uri", "TEXT", true, 0));
        _columnsFailedImageMessage.put("conversationId", new androidx.room.b.a_2.a_3("conversationId", "TEXT", true, 0));
        final HashSet<androidx.room.b.a_2.b_2> _foreignKeysFailedImageMessage = new HashSet<androidx.room.b.a_2.b_2>(0);
        final HashSet<androidx.room.b.a_2.d_2> _indicesFailedImageMessage = new HashSet<androidx.room.b.a_2.d_2>(0);
        final androidx.room.b.a_2 _infoFailedImageMessage = new androidx.room.b.a_2("failed_image_message", _columnsFailedImageMessage, _foreignKeysFailedImageMessage, _indicesFailedImageMessage);
        final androidx.room.b.a_2 _existingFailedImageMessage = androidx.room.b.a_2.a(_db, "failed_image_message");
        if (!_infoFailedImageMessage.equals(_existingFailedImageMessage)) {
            throw new IllegalStateException("Migration didn't properly handle failed_image_message(com.belrevex.messageBox.models.FailedImageMessage).\n" + " Expected:\n" + _infoFailedImageMessage + "\n" + " Found:\n" + _existingFailedImageMessage);
        }
    }
}
