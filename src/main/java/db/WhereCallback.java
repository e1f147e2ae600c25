package db;

import app.db.QueryCallback;

/**
 * The where/order clause of a database lookup (app.db.QueryCallback under this package's name).
 */
@SuppressWarnings("rawtypes")
public interface WhereCallback extends QueryCallback {
}
