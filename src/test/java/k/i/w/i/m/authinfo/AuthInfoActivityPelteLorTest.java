/*
 * Opens the id card screen through the router's showAuthResult and feeds it photos as camera
 * results. photo writes a small PNG into the cache directory and passes its path under
 * IDCardCamera.IMAGE_PATH. The selected state of submitView shows whether both sides are in. After
 * the submit tap and a settle, the user's record on the server must show auth_status 1 and an
 * id_card object.
 */
package k.i.w.i.m.authinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import app.chat.ChatNavigator;

import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.form.AuthInfoForm;
import com.wildma.idcardcamera.camera.IDCardCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import server.ServerStandIn;
import server.ServerState;
import testsupport.Accounts;
import testsupport.Screen;
import testsupport.ServerTest;

/**
 * Id card verification by photos: submit stays off until both sides are taken, and submitting
 * uploads both photos and hands the card in on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AuthInfoActivityPelteLorTest extends ServerTest {

    /**
     * Writes a 40 × 25 ARGB_8888 bitmap as PNG, so the screen gets a real image file; PNG
     * compression ignores the quality value.
     */
    private static Intent photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().putExtra(IDCardCamera.IMAGE_PATH, file.getAbsolutePath());
    }

    @Test
    public void bothSidesTakenThenCardHandedIn() throws Exception {
        RuntimeData.getInstance().init(RuntimeEnvironment.getApplication(), null);
        RuntimeData.getInstance().setCurrentActivity(null); // not a screen an earlier test left open
        User me = Accounts.signUp("13911000151", "Sara");
        ((ChatNavigator) RuntimeData.getInstance().getAppConfig().appFunctionRouter).showAuthResult(new AuthInfoForm());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AuthInfoActivityPelteLor activity = Screen.open(AuthInfoActivityPelteLor.class, intent);

        // The front photo arrives with request code 24 and result code 17; with only one side in,
        // submit stays unselected.
        activity.onActivityResult(24, 17, photo("front.png"));
        assertFalse(activity.submitView.isSelected());
        // The back photo arrives with request code 35, and submit becomes selected once both sides
        // are in.
        activity.onActivityResult(35, 17, photo("back.png"));
        assertTrue(activity.submitView.isSelected());

        assertTrue(Screen.tap(activity, "tv_submmit"));
        // Allows 3000 ms of looper time for the uploads and the hand-in to be answered.
        Screen.settle(3000);
        ServerState state = ServerStandIn.state();
        // ServerState is read while holding its lock.
        synchronized (state) {
            JSONObject user = state.user(me.getId());
            assertEquals(1, user.getIntValue("auth_status"));
            assertNotNull(user.getJSONObject("id_card"));
        }
    }
}
