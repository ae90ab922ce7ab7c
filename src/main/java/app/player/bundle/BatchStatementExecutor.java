/*
 * Binds each array element into one statement obtained from a() and runs it, calling l0() per item
 * in executeAll or summing the int from t() in executeAndCount. Subclasses supply bindStatement,
 * and d() receives the statement in a finally block even when binding or running throws.
 */
package app.player.bundle;

public abstract class BatchStatementExecutor extends c0_2 {
    public abstract void bindStatement(k1.f_2 statement, Object obj);

    public BatchStatementExecutor(y_2 database) {
        super(database);
    }

    public final void executeAll(Object[] dataList) {
        k1.f_2 stmt = a();
        try {
            for (Object item : dataList) {
                bindStatement(stmt, item);
                stmt.l0();
            }
        } finally {
            d(stmt);
        }
    }

    public final int executeAndCount(Object[] dataList) {
        int affected = 0;
        k1.f_2 stmt = a();
        try {
            for (Object item : dataList) {
                bindStatement(stmt, item);
                affected += stmt.t();
            }
            return affected;
        } finally {
            d(stmt);
        }
    }
}
