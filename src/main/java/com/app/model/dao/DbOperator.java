package com.app.model.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

import app.db.QueryCallback;

/**
 * Runs queries a caller shapes (where / order) on one table.
 */
public class DbOperator<T> {
    private final AbstractDao<T, ?> dao;

    public DbOperator(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    public List<T> findBy(QueryCallback<T> callback) {
        QueryBuilder<T> qb = dao.queryBuilder();
        if (callback != null) callback.setWhereOrOrder(qb);
        return qb.list();
    }

    /**
     * The first row the caller's query gives, or null.
     */
    public T findFirstBy(QueryCallback<T> callback) {
        QueryBuilder<T> qb = dao.queryBuilder();
        if (callback != null) callback.setWhereOrOrder(qb);
        List<T> list = qb.limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }
}
