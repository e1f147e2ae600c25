/*
 * Tracks each Activity through the lifecycle callbacks registered in onCreate: open holds every
 * created and not yet destroyed screen in creation order, and the two sets hold those still
 * started or resumed. afterTest walks open from newest to oldest and sends each screen only the
 * steps it still needs, then removes every window root still registered.
 */
package testsupport;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.view.WindowManagerGlobal;

import com.app.start.App;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Test harness: the app as the tests run it (robolectric.properties). After each test it leaves the
 * screens that the test opened, as a user leaving them would (pause, stop, destroy), and closes the
 * windows left up, so that their timers and late answers don't lay them out during the next test's setup.
 */
public class TestApp extends App implements TestLifecycleApplication, Application.ActivityLifecycleCallbacks {
    /**
     * Kept in creation order, so the backwards walk in afterTest leaves a screen before the one
     * that opened it.
     */
    private final List<Activity> open = new ArrayList<>();
    /**
     * These two sets drop a screen on stop or pause, so afterTest never pauses or stops a screen
     * twice.
     */
    private final Set<Activity> started = new HashSet<>();
    private final Set<Activity> resumed = new HashSet<>();

    @Override
    public void onCreate() {
        registerActivityLifecycleCallbacks(this);
        super.onCreate();
    }

    @Override
    public void afterTest(Method method) {
        Instrumentation in = ShadowInstrumentation.getInstrumentation();
        // If destroying a screen removes it from open through onActivityDestroyed, only entries at
        // index i or later shift, so counting down still visits every earlier screen.
        for (int i = open.size() - 1; i >= 0; i--) {
            Activity a = open.get(i);
            try {
                if (resumed.contains(a)) {
                    in.callActivityOnPause(a);
                }
                if (started.contains(a)) {
                    in.callActivityOnStop(a);
                }
                in.callActivityOnDestroy(a);
            } catch (Throwable e) {
                System.err.println("TestApp: leaving " + a.getClass().getName() + " threw:");
                e.printStackTrace();
            }
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            try {
                // With true the root is detached at once, not on a later pass of the looper, so no
                // dialog or toast window survives into the next test.
                windows.removeView(windows.getRootView(name), true);
            } catch (Throwable e) {
                System.err.println("TestApp: closing window " + name + " threw " + e);
            }
        }
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        open.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed.remove(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started.remove(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A screen the test already finished drops out here and is not destroyed again in
        // afterTest.
        open.remove(activity);
    }
}
