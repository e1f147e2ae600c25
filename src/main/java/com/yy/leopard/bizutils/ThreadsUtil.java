/*
 * Runs each request on a shared cached thread pool, which adds threads as needed, so requests can
 * run at once and finish in any order. On success the callback gets result and then complete in
 * one main-thread post. On an exception it gets only error. With no callback, the result is
 * dropped and exceptions are swallowed. runWithCallback and both runInBackground overloads just
 * forward to execute.
 */
package com.yy.leopard.bizutils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs database and other blocking work on a background thread and hands the result, then
 * completion, or the failure back on the main thread.
 */
public class ThreadsUtil {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void execute(ThreadRequest<T> request) {
        execute(request, null);
    }

    public static <T> void execute(final ThreadRequest<T> request, final ResultCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final T result;
                try {
                    result = request.run();
                } catch (final Exception e) {
                    if (callBack != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.error(e);
                            }
                        });
                    }
                    // Returning here keeps result and complete from following an error.
                    return;
                }
                if (callBack != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // result and complete share one posted Runnable, so no other
                            // main-thread message runs between them.
                            callBack.result(result);
                            callBack.complete();
                        }
                    });
                }
            }
        });
    }

    public static <T> void runWithCallback(ThreadRequest<T> request, ResultCallBack<T> callBack) {
        execute(request, callBack);
    }

    public static <T> void runInBackground(ThreadRequest<T> request) {
        execute(request, null);
    }

    public static <T> void runInBackground(ThreadRequest<T> request, ResultCallBack<T> callBack) {
        execute(request, callBack);
    }

    public static void runOnUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
