package app.db.android;

import android.database.sqlite.SQLiteProgram;

import app.db.SqlStatement;

/**
 * A statement of the platform's SQLite, closing its compiled program.
 */
class BaseStatement implements SqlStatement {
    private final SQLiteProgram program;

    BaseStatement(SQLiteProgram program) {
        this.program = program;
    }

    @Override
    public void close() {
        program.close();
    }
}
