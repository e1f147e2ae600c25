package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Test harness: runs an Activity as Android would and tells what its screen shows. */
public final class Screen {
    private Screen() {
    }

    /** Creates, starts and resumes the Activity, then lets its queued and delayed work run. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle(3000);
        return c.get();
    }

    /** Opens the main screen on the tab (MainActivity.TAB_...), as its opener's "str" extra asks. */
    public static com.bravatro.assemble.activity.MainActivity openMain(String tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.bravatro.assemble.activity.MainActivity.class);
        intent.putExtra("str", tab);
        return open(com.bravatro.assemble.activity.MainActivity.class, intent);
    }

    /** Lets the app run until the app's push socket is connected on the stand-in (real time). */
    public static boolean pushConnected() {
        return until(() -> server.ServerStandIn.pushSocket() != null && server.ServerStandIn.pushSocket().connections() > 0);
    }

    /** Runs the main looper for {@code millis} of app time, giving background threads real time. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper until the answer is set (up to 5 s of real time) and returns it. */
    public static <T> T await(java.util.concurrent.atomic.AtomicReference<T> answer) throws InterruptedException {
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    /** Lets the app run until the condition holds, up to 10 s of real time; whether it held. */
    public static boolean until(java.util.function.BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            settle(100);
        }
        return done.getAsBoolean();
    }

    /** Whether the view is shown with a size and lies, at least in part, on the screen (320x470 dp). */
    public static boolean seen(View v) {
        return v.isShown() && v.getHeight() > 0 && v.getGlobalVisibleRect(new android.graphics.Rect());
    }

    /** The launcher Activity that the manifest names as MAIN/LAUNCHER. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> launcher() throws ClassNotFoundException {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
    }

    /** The visible views of the Activity and of every dialog that is up, with their texts. */
    public static String describe(Activity a) {
        StringBuilder sb = new StringBuilder("Activity ").append(a.getClass().getName())
                .append(a.isFinishing() ? " (finishing)" : "").append('\n');
        dump(a.getWindow().getDecorView().findViewById(android.R.id.content), 1, sb);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                sb.append("Dialog ").append(d.getClass().getName()).append('\n');
                dump(d.getWindow().getDecorView(), 1, sb);
            }
        }
        return sb.toString();
    }

    /**
     * Taps the view of that id name on the top dialog that holds it, else on the Activity, then lets
     * the app run; false when no shown view has that id.
     */
    public static boolean tap(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (v == null && id != 0 && d.isShowing() && d.getWindow() != null) {
                v = d.getWindow().getDecorView().findViewById(id);
            }
        }
        if (v == null && id != 0) {
            v = a.findViewById(id);
        }
        if (v == null) {
            return false;
        }
        v.performClick();
        settle(3000);
        return true;
    }

    /**
     * A finger's tap at the view's middle, sent as a DOWN and an UP to its window, so whatever lies
     * over it there takes the touch; then lets the app run.
     */
    public static void finger(View v) {
        finger(v, v.getRootView());
    }

    /** The same finger sent to a view that holds it (its row, or its window). */
    public static void finger(View v, View to) {
        android.graphics.Rect r = new android.graphics.Rect();
        v.getDrawingRect(r);
        ((ViewGroup) to).offsetDescendantRectToMyCoords(v, r);
        long t = android.os.SystemClock.uptimeMillis();
        to.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        to.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        settle(3000);
    }

    /** Whether a toast shown in this test said that text (a screen left by another test may toast after it). */
    public static boolean toasted(String text) {
        if (org.robolectric.shadows.ShadowToast.showedToast(text)) {
            return true;
        }
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (holds(toast.getView(), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holds(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) != 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(id);
        if (text != null && text.length() > 0) {
            sb.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
        }
        android.graphics.drawable.Drawable image = v instanceof android.widget.ImageView ? ((android.widget.ImageView) v).getDrawable() : null;
        if (image != null) {
            sb.append(" [").append(image.getClass().getSimpleName()).append(' ').append(image.getIntrinsicWidth())
                    .append('x').append(image.getIntrinsicHeight()).append(']');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }
}
