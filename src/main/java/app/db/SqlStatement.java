package app.db;

import java.io.Closeable;

/**
 * A compiled SQL statement, closed once it is done.
 */
public interface SqlStatement extends Closeable {
    @Override
    void close();
}
