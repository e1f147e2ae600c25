package com.yy.leopard.bizutils;

/**
 * A piece of work that ThreadsUtil runs off the main thread; its return value goes to the
 * ResultCallBack.
 */
public interface ThreadRequest<T> {
    T run();
}
