/*
 * Lazily holds one shared Delegate and forwards the static reset, track and isEnabled calls to it.
 * getInstance uses double-checked locking on the volatile field and installs a NoOpDelegate on
 * first use if nothing is set yet. Assigning the public field swaps in another delegate.
 */
package app.service.facade;

public class DelegateHolder {
    public static volatile Delegate instance = null;

    static {
        new PrivateCtorGuard();
    }

    public static void reset() {
        getInstance().reset();
    }

    public static void track(String msg) {
        getInstance().track(msg);
    }

    public static boolean isEnabled() {
        return getInstance().isEnabled();
    }

    public static Delegate getInstance() {
        if (instance == null) {
            synchronized (DelegateHolder.class) {
                if (instance == null) {
                    instance = new NoOpDelegate();
                }
            }
        }
        return instance;

    }

    public interface Delegate {
        void reset();

        void track(String msg);

        boolean isEnabled();
    }

    public static final class PrivateCtorGuard {
        public PrivateCtorGuard() {
        }
    }
}
