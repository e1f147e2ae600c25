/*
 * Runs work on an object held by a soft reference, so a queued task does not keep it alive.
 */
package app.threadpool;

import java.lang.ref.SoftReference;

public abstract class SoftRefRunnable<T> implements Runnable {
    public SoftReference<T> referent;

    public abstract void processReference(SoftReference<T> softReference);

    public SoftRefRunnable(T t) {
        // For null input the subclass receives a null reference.
        if (t != null) {
            this.referent = new SoftReference<>(t);
        }
    }

    @Override
    public void run() {
        processReference(this.referent);
    }
}
