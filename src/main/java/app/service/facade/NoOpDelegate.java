/*
 * Delegate that ignores reset and track and reports itself disabled; DelegateHolder installs it by
 * default.
 */
package app.service.facade;

public class NoOpDelegate implements DelegateHolder.Delegate {
    @Override
    public void reset() {
        // no-op
    }

    @Override
    public void track(String msg) {
        // no-op
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
