/*
 * Supplies the SQL that empties the drafts table. DraftDaoImpl.deleteAll acquires it, runs it and
 * releases it as a shared statement.
 */
package com.belrevex.messageBox.repositories.database;

class DraftDeleteAllStatement extends androidx.room.SharedSQLiteStatement {
    final DraftDaoImpl dao;

    DraftDeleteAllStatement(final DraftDaoImpl owner, final androidx.room.RoomDatabase __db) {
        super(__db);
        dao = owner;
    }

    public String createQuery() {
        final String _query = "DELETE FROM drafts";
        return _query;
    }
}
