package app.db.android;

import android.database.sqlite.SQLiteProgram;

import app.db.SqlStatement;

/**
 * A statement of the platform's SQLite, binding its parameters on the compiled program.
 */
class BaseStatement implements SqlStatement {
    private final SQLiteProgram program;

    BaseStatement(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void bindString(int index, String value) {
        program.bindString(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        program.bindLong(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        program.bindDouble(index, value);
    }

    @Override
    public void bindNull(int index) {
        program.bindNull(index);
    }

    @Override
    public void clearBindings() {
        program.clearBindings();
    }

    @Override
    public void close() {
        program.close();
    }
}
