package com.yy.leopard.bizutils;

import org.reactivestreams.Subscription;

/**
 * Receives the result of a ThreadRequest on the main thread; a caller may also hear when the
 * work starts, fails or completes.
 */
public interface ResultCallBack<T> {
    void result(T entity);

    default void onSubscribe(Subscription d) {
    }

    default void error(Throwable e) {
    }

    default void complete() {
    }
}
