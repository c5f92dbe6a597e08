/*
 * Adapts an Android SQLiteStatement to DbStatement, passing both execute calls straight to it.
 */
package app.db.android;

import android.database.sqlite.SQLiteStatement;

import app.db.DbStatement;

class AndroidDbStatement extends BaseStatement implements DbStatement {

    /**
     * Held here so the execute methods can call the SQLite type directly.
     */
    private final SQLiteStatement statement;

    AndroidDbStatement(SQLiteStatement statement) {
        super(statement);
        this.statement = statement;
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        // Returns the new row id, or -1 on failure, as SQLiteStatement reports it.
        return statement.executeInsert();
    }
}
