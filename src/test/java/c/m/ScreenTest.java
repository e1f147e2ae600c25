package c.m;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.m.ScreenTest;
import com.alibaba.fastjson.JSONObject;
import com.app.model.protocol.bean.User;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * Test harness for the c.m screens' tests: the server stand-in for the class, users and dynamics put
 * on it, opening a screen, and tapping a shown view by its text as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class ScreenTest extends ServerTest {

    /** A form that an earlier test's opener kept and no screen took. */
    @Before
    public void dropAKeptForm() {
        app.api.ApiProvider.getPrimaryApi().getExtra("intent_form", true);
    }

    public static ServerState state() {
        return ServerStandIn.state();
    }

    /** The last report the server kept for the path, or null. */
    public static JSONObject lastReport(String path) {
        JSONObject last = null;
        synchronized (state()) {
            for (JSONObject r : state().reports) {
                if (path.equals(r.getString("path"))) last = r;
            }
        }
        return last;
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return Screen.open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The first visible view under root whose text is text, or null. */
    public static View find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The position of the user of that id in the list, or -1. */
    public static int indexOf(List<User> users, int id) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getId() == id) return i;
        }
        return -1;
    }

    /**
     * Scrolls the list to the row and taps that row's view of the id (0: the row itself), then lets
     * the app run.
     */
    public static void tapInRow(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        Screen.settle(500);
        View row = list.getLayoutManager().findViewByPosition(position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        Screen.settle(3000);
    }

    /**
     * Taps the view showing text (or the nearest clickable view holding it) on the top dialog that
     * shows it, else on the Activity, then lets the app run; false when nothing shows that text.
     */
    public static boolean tapText(Activity a, String text) {
        View v = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                View found = find(d.getWindow().getDecorView(), text);
                v = found != null ? found : v;
            }
        }
        if (v == null) {
            v = find(a.getWindow().getDecorView(), text);
        }
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v == null) {
            return false;
        }
        v.performClick();
        Screen.settle(3000);
        return true;
    }

    /** Answers the picture picker the screen started with one picture (a small file), as the selector does. */
    public static void pickPicture(Activity a) throws Exception {
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("picked", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        LocalMedia picture = new LocalMedia();
        picture.setPath(file.getPath());
        picture.setMimeType("image/jpeg");
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picture))));
    }
}
