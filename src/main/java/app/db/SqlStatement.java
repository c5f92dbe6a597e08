package app.db;

import java.io.Closeable;

/**
 * A compiled SQL statement whose values are bound as parameters (1-based).
 */
public interface SqlStatement extends Closeable {
    void bindString(int index, String value);

    void bindLong(int index, long value);

    void bindDouble(int index, double value);

    void bindNull(int index);

    void clearBindings();

    @Override
    void close();
}
