package com.yy.leopard.bizutils;

/**
 * Receives the result of a ThreadRequest on the main thread.
 */
public interface ResultCallBack<T> {
    void result(T entity);
}
