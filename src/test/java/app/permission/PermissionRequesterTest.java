/*
 * Runs under Robolectric at SDK 35, with the process-wide RuntimeData set up before each test. One
 * test goes through the shared PermissionHelper singleton with the camera permission already
 * granted. The other sets a PermissionRequester's items and callback by hand, then feeds it grant
 * lists as the system would. Result turns every callback into a short string, so order and count
 * can be checked with one list comparison.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.app.Application;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A permission request through the shared helper: granted at once when the app holds it, and a
 * system result counts as granted only when every necessary item is in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PermissionRequesterTest {

    /**
     * Records each callback as a string; a denial records only how many items came back, not which
     * ones.
     */
    static class Result implements PermissionCallback {
        List<String> calls = new ArrayList<>();

        public void onPermissionsGranted(int requestCode) { calls.add("granted " + requestCode); }
        public void onPermissionsDenied(int requestCode, List<PermissionItem> perms) { calls.add("denied " + perms.size()); }
        public void onForceDenied(int requestCode) { calls.add("force " + requestCode); }
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // RuntimeData is a singleton, so the null check sets it up only the first time and later
        // tests reuse that context and config.
        if (RuntimeData.getInstance().getContext() == null) {
            RuntimeData.getInstance().init(app, new AppConfig("x1", "1.0", 1, new String[]{"http://localhost:8080"}));
        }
    }

    @Test
    public void heldPermissionIsGrantedAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting CAMERA on the shadow application makes the helper find it already held, so no
        // system request is made.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Result result = new Result();

        PermissionHelper.getInstance().requestCamera(result, true);

        // The callback echoes the request code, 2 here for the camera request.
        assertEquals(Arrays.asList("granted 2"), result.calls);
        // The callback is used once and then dropped.
        assertNull(PermissionHelper.getInstance().callback);
    }

    @Test
    public void systemResultCountsOnlyNecessaryItems() {
        PermissionRequester requester = new PermissionRequester();
        Result result = new Result();
        // The third argument marks RECORD_AUDIO necessary (true) and READ_PHONE_STATE optional
        // (false).
        requester.permissions = Arrays.asList(
                new PermissionItem(Manifest.permission.RECORD_AUDIO, "麦克风录音", true),
                new PermissionItem(Manifest.permission.READ_PHONE_STATE, "电话", false));
        requester.callback = result;

        // Only the optional item granted: the request stays open.
        requester.onPermissionsGranted(3, Arrays.asList(Manifest.permission.READ_PHONE_STATE));
        assertEquals(0, result.calls.size());

        // The necessary one granted (case-insensitively): granted, once.
        requester.onPermissionsGranted(3, Arrays.asList("ANDROID.PERMISSION.RECORD_AUDIO"));
        requester.onPermissionsGranted(3, Arrays.asList(Manifest.permission.RECORD_AUDIO));
        assertEquals(Arrays.asList("granted 3"), result.calls);
    }
}
