/*
 * Runs tasks on the main thread through one Handler bound to the main looper, posting now, later,
 * or cancelling.
 */
package app.threadpool;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public void cancel(@NonNull Runnable run) {
        // Removes only pending posts of this exact Runnable; one already running is not stopped.
        this.handler.removeCallbacks(run);
    }

    public void executeDelayed(@NonNull Runnable runnable, long delay) {
        this.handler.postDelayed(runnable, delay);
    }

    @Override
    public void execute(@NonNull Runnable runnable) {
        this.handler.post(runnable);
    }
}
