/*
 * When a lifecycle the listener observes changes state, onStateChanged passes the event to
 * LifecycleDispatcher.dispatchEvent. That method switches on the event and calls the matching
 * default method on the listener, and each default method calls its empty static hook.
 * Implementers override only the per-event methods they need.
 */
package app.ad;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.internal.ArgChecks;

/**
 * Lifecycle observer that forwards each lifecycle event to its own callback; each callback does
 * nothing unless the implementer overrides it.
 */
public interface LifecycleListener extends LifecycleEventObserver {

    @Override
    default void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // An implementer that overrides this method skips the dispatch, so none of the per-event
        // methods is then called.
        LifecycleDispatcher.dispatchEvent(this, source, event);
    }

    default void onCreate() {
        LifecycleDispatcher.onCreateHook(this);
    }

    default void onStart() {
        LifecycleDispatcher.onStartHook(this);
    }

    default void onResume() {
        LifecycleDispatcher.onResumeHook(this);
    }

    default void onPause() {
        LifecycleDispatcher.onPauseHook(this);
    }

    default void onStop() {
        LifecycleDispatcher.onStopHook(this);
    }

    default void onDestroy() {
        LifecycleDispatcher.onDestroyHook(this);
    }

    default void onAny() {
        LifecycleDispatcher.onAnyHook(this);
    }

    final class LifecycleDispatcher {

        public static void dispatchEvent(LifecycleListener listener, LifecycleOwner source, Lifecycle.Event event) {
            // source is checked here but plays no part in choosing the callback.
            ArgChecks.checkNotNullParameter(source, "source");
            ArgChecks.checkNotNullParameter(event, "event");
            // Each event calls exactly one method; ON_ANY goes to onAny only, and the other events
            // do not also call onAny. Any event outside these seven cases is ignored.
            switch (event) {
                case ON_CREATE:
                    listener.onCreate();
                    break;
                case ON_START:
                    listener.onStart();
                    break;
                case ON_RESUME:
                    listener.onResume();
                    break;
                case ON_PAUSE:
                    listener.onPause();
                    break;
                case ON_STOP:
                    listener.onStop();
                    break;
                case ON_DESTROY:
                    listener.onDestroy();
                    break;
                case ON_ANY:
                    listener.onAny();
                    break;
            }
        }

        public static void onCreateHook(LifecycleListener listener) {}

        public static void onStartHook(LifecycleListener listener) {}

        public static void onResumeHook(LifecycleListener listener) {}

        public static void onPauseHook(LifecycleListener listener) {}

        public static void onStopHook(LifecycleListener listener) {}

        public static void onDestroyHook(LifecycleListener listener) {}

        public static void onAnyHook(LifecycleListener listener) {}
    }
}
