package app.db;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Adds the where and order clauses to a greenDAO query before it runs.
 */
public interface QueryCallback<T> {

    void setWhereOrOrder(QueryBuilder<T> queryBuilder);
}
