package app.db;

/**
 * A query of one table: the columns, the selection with its arguments as parameters, and the
 * grouping, order and limit.
 */
public class Query {
    public final String table;
    public final String[] columns;
    public final String selection;
    public final String[] selectionArgs;
    public final String groupBy;
    public final String having;
    public final String orderBy;
    public final String limit;

    public Query(String table, String[] columns, String selection, String[] selectionArgs,
                 String groupBy, String having, String orderBy, String limit) {
        this.table = table;
        this.columns = columns;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.groupBy = groupBy;
        this.having = having;
        this.orderBy = orderBy;
        this.limit = limit;
    }
}
