package c.m.m.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import c.m.ScreenTest;

import com.bravatro.assemble.R;
import com.lorretec.cameraview.CameraxView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import testsupport.Accounts;
import testsupport.Screen;

/**
 * 真人认证 with the camera allowed: CameraX starts on its camera2 implementation (the provider
 * comes back) and the page stays up with its preview and 拍照. Robolectric's camera service lists
 * no camera, so no use case binds (CameraxView logs "No available camera can be found").
 */
public class LivingCertifActivityCMMTest extends ScreenTest {

    @Test
    public void opensWithCameraXStarted() throws Exception {
        Accounts.signUp("13934000801", "Camera");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LivingCertifActivityCMM activity = open(LivingCertifActivityCMM.class);
        Screen.settle(3000);

        assertFalse(activity.isFinishing());
        assertTrue(Screen.describe(activity).contains("\"拍照\""));
        assertNotNull(((CameraxView) activity.findViewById(R.id.cameraview_living_certif)).cameraProvider);
    }
}
