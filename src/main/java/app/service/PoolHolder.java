/*
 * Shared executor with no core threads: tasks queue behind one worker until 2048 wait, then up to
 * three threads run and further tasks are silently dropped.
 */
package app.service;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class PoolHolder {
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3, 60L, TimeUnit.SECONDS,
        new LinkedBlockingQueue<Runnable>(2048),
        new ThreadPoolExecutor.DiscardPolicy());
}
