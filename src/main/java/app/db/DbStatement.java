/*
 * Adds the update/delete and insert execution forms to a compiled SQL statement.
 */
package app.db;

public interface DbStatement extends SqlStatement {

    public int executeUpdateDelete();

    public long executeInsert();

}
