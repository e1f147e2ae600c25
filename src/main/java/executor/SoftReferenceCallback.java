package executor;

import java.lang.ref.SoftReference;

import app.threadpool.SoftRefRunnable;

/**
 * A task that holds its owner softly (a screen may go away before the task runs) and hands the
 * reference to call().
 */
public abstract class SoftReferenceCallback<T> extends SoftRefRunnable<T> {

    public SoftReferenceCallback(T owner) {
        super(owner);
    }

    public abstract void call(SoftReference<T> reference);

    @Override
    public void processReference(SoftReference<T> reference) {
        call(reference);
    }
}
