/*
 * Supplies the schema steps that RoomOpenHelper runs for MessageBoxDatabase_Impl: creating and
 * dropping the four tables, forwarding create and open events to the database's registered
 * callbacks, and checking an existing file against the expected layout. The table definitions in
 * createAllTables and the column maps in validateMigration describe the same schema and must
 * change together; a column added to one but not the other makes validateMigration throw. onOpen
 * also wires the opened database into MessageBoxDatabase_Impl before any callback sees it.
 */
package com.belrevex.messageBox.repositories.database;

import androidx.room.RoomDatabase;


import java.util.HashMap;
import java.util.HashSet;

class MessageBoxOpenCallback extends androidx.room.RoomOpenHelper.Delegate {

    final MessageBoxDatabase_Impl database;

    /**
     * version is passed up to the base class; MessageBoxDatabase_Impl passes 3.
     */
    MessageBoxOpenCallback(final MessageBoxDatabase_Impl database, final int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(final androidx.sqlite.db.SupportSQLiteDatabase database) {
        // IF NOT EXISTS lets this run against a file that already holds some of the tables without
        // failing. Every column is NOT NULL, and each table is keyed by a single text column:
        // identifier, or conversationId for drafts.
        database.execSQL("CREATE TABLE IF NOT EXISTS `conversations` (`identifier` TEXT NOT NULL, `ad` TEXT NOT NULL, `counterParty` TEXT NOT NULL, `unreadCount` INTEGER NOT NULL, `messages` TEXT NOT NULL, `flagState` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, PRIMARY KEY(`identifier`))");
        // drafts keeps one row per conversation, since conversationId is its primary key.
        database.execSQL("CREATE TABLE IF NOT EXISTS `drafts` (`conversationId` TEXT NOT NULL, `text` TEXT NOT NULL, PRIMARY KEY(`conversationId`))");
        // failed_text_message and failed_image_message share identifier, text, sortByDate and
        // conversationId; the image table adds uri.
        database.execSQL("CREATE TABLE IF NOT EXISTS `failed_text_message` (`identifier` TEXT NOT NULL, `text` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, `conversationId` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `failed_image_message` (`identifier` TEXT NOT NULL, `text` TEXT NOT NULL, `sortByDate` INTEGER NOT NULL, `uri` TEXT NOT NULL, `conversationId` TEXT NOT NULL, PRIMARY KEY(`identifier`))");
        // room_master_table holds the schema identity string; it is not an entity table and is
        // absent from dropAllTables, clearAllTables and validateMigration.
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id means INSERT OR REPLACE always overwrites the same single row instead of
        // adding one per run.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a59ea374d424d33706a45e128a359e8f\")");
    }

    @Override
    public void dropAllTables(final androidx.sqlite.db.SupportSQLiteDatabase database) {
        // Drops only the four entity tables, in the order they were created; no table declares a
        // foreign key, so the order carries no constraint.
        database.execSQL("DROP TABLE IF EXISTS `conversations`");
        database.execSQL("DROP TABLE IF EXISTS `drafts`");
        database.execSQL("DROP TABLE IF EXISTS `failed_text_message`");
        database.execSQL("DROP TABLE IF EXISTS `failed_image_message`");
    }

    @Override
    protected void onCreate(final androidx.sqlite.db.SupportSQLiteDatabase database) {
        // When callbacks() is null, nothing is notified. Otherwise each entry is cast and called with the
        // database, in list order.
        if (this.database.callbacks() != null) {
            for (int _i = 0, _size = this.database.callbacks().size(); _i < _size; _i++) {
                ((androidx.room.RoomDatabase.Callback) this.database.callbacks().get(_i)).onCreate(database);
            }
        }
    }

    @Override
    public void onOpen(final androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The database reference is stored and the invalidation tracker initialised before
        // callbacks run, so a callback's onOpen already finds the database set.
        this.database.setDatabase(_db);
        if (this.database.callbacks() != null) {
            for (int _i = 0, _size = this.database.callbacks().size(); _i < _size; _i++) {
                ((androidx.room.RoomDatabase.Callback) this.database.callbacks().get(_i)).onOpen(_db);
            }
        }
    }

    // Checks that every table on disk matches the schema the entities expect.
    @Override
    protected void validateMigration(final androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Each map lists the columns an entity expects, presized to its column count (7 here).
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsConversations = new HashMap<String, androidx.room.util.TableInfo.Column>(7);
        // Column arguments are name, SQL type, not-null flag and primary-key position: 1 marks the
        // key column, 0 every other column.
        _columnsConversations.put("identifier", new androidx.room.util.TableInfo.Column("identifier", "TEXT", true, 1));
        _columnsConversations.put("ad", new androidx.room.util.TableInfo.Column("ad", "TEXT", true, 0));
        _columnsConversations.put("counterParty", new androidx.room.util.TableInfo.Column("counterParty", "TEXT", true, 0));
        _columnsConversations.put("unreadCount", new androidx.room.util.TableInfo.Column("unreadCount", "INTEGER", true, 0));
        _columnsConversations.put("messages", new androidx.room.util.TableInfo.Column("messages", "TEXT", true, 0));
        _columnsConversations.put("flagState", new androidx.room.util.TableInfo.Column("flagState", "TEXT", true, 0));
        _columnsConversations.put("sortByDate", new androidx.room.util.TableInfo.Column("sortByDate", "INTEGER", true, 0));
        // Empty foreign-key and index sets: the expected layout has neither, matching the CREATE
        // TABLE statements.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysConversations = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesConversations = new HashSet<androidx.room.util.TableInfo.Index>(0);
        // The expected name, columns, foreign keys and indices are bundled so they can be compared
        // as a whole against what is read back.
        final androidx.room.util.TableInfo _infoConversations = new androidx.room.util.TableInfo("conversations", _columnsConversations, _foreignKeysConversations, _indicesConversations);
        // Reads the live layout of the table from the opened file for comparison.
        final androidx.room.util.TableInfo _existingConversations = androidx.room.util.TableInfo.read(_db, "conversations");
        // A mismatch throws at once, so tables checked later are not examined; the message prints
        // both layouts to show which part differs.
        if (!_infoConversations.equals(_existingConversations)) {
            throw new IllegalStateException("Migration didn't properly handle conversations(com.belrevex.messageBox.models.Conversation).\n" + " Expected:\n" + _infoConversations + "\n" + " Found:\n" + _existingConversations);
        }
        // Same check for drafts, whose key is conversationId rather than identifier.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsDrafts = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsDrafts.put("conversationId", new androidx.room.util.TableInfo.Column("conversationId", "TEXT", true, 1));
        _columnsDrafts.put("text", new androidx.room.util.TableInfo.Column("text", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysDrafts = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesDrafts = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoDrafts = new androidx.room.util.TableInfo("drafts", _columnsDrafts, _foreignKeysDrafts, _indicesDrafts);
        final androidx.room.util.TableInfo _existingDrafts = androidx.room.util.TableInfo.read(_db, "drafts");
        if (!_infoDrafts.equals(_existingDrafts)) {
            throw new IllegalStateException("Migration didn't properly handle drafts(com.belrevex.messageBox.models.Draft).\n" + " Expected:\n" + _infoDrafts + "\n" + " Found:\n" + _existingDrafts);
        }
        // Four columns with identifier as key; conversationId is an ordinary column, so many
        // failed messages can share one conversation.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsFailedTextMessage = new HashMap<String, androidx.room.util.TableInfo.Column>(4);
        _columnsFailedTextMessage.put("identifier", new androidx.room.util.TableInfo.Column("identifier", "TEXT", true, 1));
        _columnsFailedTextMessage.put("text", new androidx.room.util.TableInfo.Column("text", "TEXT", true, 0));
        _columnsFailedTextMessage.put("sortByDate", new androidx.room.util.TableInfo.Column("sortByDate", "INTEGER", true, 0));
        _columnsFailedTextMessage.put("conversationId", new androidx.room.util.TableInfo.Column("conversationId", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysFailedTextMessage = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesFailedTextMessage = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoFailedTextMessage = new androidx.room.util.TableInfo("failed_text_message", _columnsFailedTextMessage, _foreignKeysFailedTextMessage, _indicesFailedTextMessage);
        final androidx.room.util.TableInfo _existingFailedTextMessage = androidx.room.util.TableInfo.read(_db, "failed_text_message");
        if (!_infoFailedTextMessage.equals(_existingFailedTextMessage)) {
            throw new IllegalStateException("Migration didn't properly handle failed_text_message(com.belrevex.messageBox.models.FailedTextMessage).\n" + " Expected:\n" + _infoFailedTextMessage + "\n" + " Found:\n" + _existingFailedTextMessage);
        }
        // Same layout plus the uri column, so the map is presized to 5.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsFailedImageMessage = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsFailedImageMessage.put("identifier", new androidx.room.util.TableInfo.Column("identifier", "TEXT", true, 1));
        _columnsFailedImageMessage.put("text", new androidx.room.util.TableInfo.Column("text", "TEXT", true, 0));
        _columnsFailedImageMessage.put("sortByDate", new androidx.room.util.TableInfo.Column("sortByDate", "INTEGER", true, 0));
        _columnsFailedImageMessage.put("uri", new androidx.room.util.TableInfo.Column("uri", "TEXT", true, 0));
        _columnsFailedImageMessage.put("conversationId", new androidx.room.util.TableInfo.Column("conversationId", "TEXT", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysFailedImageMessage = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesFailedImageMessage = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoFailedImageMessage = new androidx.room.util.TableInfo("failed_image_message", _columnsFailedImageMessage, _foreignKeysFailedImageMessage, _indicesFailedImageMessage);
        final androidx.room.util.TableInfo _existingFailedImageMessage = androidx.room.util.TableInfo.read(_db, "failed_image_message");
        // The last table checked; reaching the end of the method without a throw means all four
        // tables matched.
        if (!_infoFailedImageMessage.equals(_existingFailedImageMessage)) {
            throw new IllegalStateException("Migration didn't properly handle failed_image_message(com.belrevex.messageBox.models.FailedImageMessage).\n" + " Expected:\n" + _infoFailedImageMessage + "\n" + " Found:\n" + _existingFailedImageMessage);
        }
    }
}
