package app.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Hands the bound binder to a one-slot queue from a background thread instead of keeping it in a
 * field; {@link #getBinder()} waits for it there.
 */
public final class BinderConnection implements ServiceConnection {
    /**
     * At most 3 worker threads, idle threads end after 60 s, and once 2048 tasks are queued
     * further tasks are silently dropped.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 3, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(2048),
            new ThreadPoolExecutor.DiscardPolicy());
    private boolean connected = false;
    /**
     * Capacity 1: offer returns false and discards any binder that arrives while one is still
     * queued.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public final void onServiceConnected(ComponentName componentName, final IBinder iBinder) {
        // If the executor queue is full the task is discarded, so the binder may never reach the
        // queue.
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    System.currentTimeMillis();
                    // offer never blocks; a second connection while the slot is full is lost.
                    binderQueue.offer(iBinder);
                } catch (Throwable e) {

                }
            }
        });
    }

    /**
     * Waits until the service is connected and returns its binder; it can be taken once.
     */
    public final IBinder getBinder() throws InterruptedException {
        if (connected) {
            throw new IllegalStateException();
        }
        connected = true;
        return binderQueue.take();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        System.currentTimeMillis();
    }
}
