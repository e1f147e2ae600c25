/*
 * Drives ImagePickerController without real screens. The launcher lambda records each intent and
 * request code it is asked to start. Each test then feeds results back into onActivityResult with
 * the recorded codes, in order, and collects every path the callback receives in answers.
 */
package app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.app.model.net.RequestDataCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Getting a picture for a CameraActivity: an album pick goes through the crop screen when one is
 * given and the callback hears the cropped file; giving up answers null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ImagePickerControllerTest {

    final List<Intent> started = new ArrayList<>();
    final List<Integer> codes = new ArrayList<>();
    final List<String> answers = new ArrayList<>();
    ImagePickerController controller;
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Recording the intent and its request code together lets codes.get(n) replay the answer
        // for the n-th started screen.
        controller = new ImagePickerController(activity, (intent, requestCode) -> {
            started.add(intent);
            codes.add(requestCode);
        });
    }

    RequestDataCallback<String> callback() {
        return new RequestDataCallback<String>() {
            @Override
            public void dataCallback(String path) {
                answers.add(path);
            }
        };
    }

    @Test
    public void albumPickIsCroppedThenAnswered() throws Exception {
        File picked = File.createTempFile("picked", ".jpg", activity.getCacheDir());
        File cropped = File.createTempFile("cropped", ".jpg", activity.getCacheDir());
        // Activity.class is passed as the crop screen. In the other test, null means no crop
        // screen is given.
        controller.setCallback(callback(), Activity.class);
        // The ratio is expected back on the crop intent as the float extra "bili".
        controller.setRatio(0.75f);

        controller.pickImage();
        assertEquals(Intent.ACTION_PICK, started.get(0).getAction());

        // The album answer carries a file URI. The crop request must carry that file's absolute
        // path as "path".
        controller.onActivityResult(codes.get(0), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = started.get(1);
        assertEquals(picked.getAbsolutePath(), crop.getStringExtra("path"));
        assertEquals(0.75f, crop.getFloatExtra("bili", 0f), 0f);

        // The crop screen answers with a bare path parsed as a URI, and the callback must receive
        // exactly that path.
        controller.onActivityResult(codes.get(1), Activity.RESULT_OK, new Intent().setData(Uri.parse(cropped.getAbsolutePath())));
        assertEquals(cropped.getAbsolutePath(), answers.get(0));
    }

    @Test
    public void cancelledCameraAnswersNull() {
        controller.setCallback(callback(), null);
        controller.takePhoto();
        // A cancelled camera with no data must still answer, once, with null.
        controller.onActivityResult(codes.get(0), Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }
}
