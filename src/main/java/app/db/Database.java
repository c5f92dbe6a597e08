/*
 * Abstracts a closable SQL database handle: queries returning cursors, compiled statements, raw
 * SQL execution, explicit transaction control and a listing of attached databases.
 */
package app.db;

import android.database.Cursor;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface Database extends Closeable {

    public Cursor query(Query query);

    public DbStatement compileStatement(String sql);

    public Cursor rawQuery(String sql);

    public void execSQL(String sql);

    public void beginTransaction();
    public boolean inTransaction();
    public void setTransactionSuccessful();
    public void endTransaction();

    public boolean isOpen();
    public String getPath();

    public List<Pair<String,String>> getAttachedDbs();
}
