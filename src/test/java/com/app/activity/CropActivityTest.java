package com.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.bravatro.assemble.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.Screen;

/**
 * The crop screen: the picked picture opens in it (no storage permission is asked on a current
 * Android), and 完成 writes the cropped picture to the file the caller named and answers its path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CropActivityTest {

    @Test
    public void pickedPictureOpensAndIsCroppedToTheCallersFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File picked = new File(dir, "picked.png");
        File cropped = new File(dir, "cropped.jpg");
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class);
        intent.putExtra("path", picked.getAbsolutePath());
        intent.putExtra("new_path", cropped.getAbsolutePath());
        CropActivity activity = Screen.open(CropActivity.class, intent);
        Screen.settle(20000); // the picture loads a second after the screen opens
        assertNotNull(((ImageView) activity.findViewById(R.id.src_pic)).getDrawable());

        assertTrue(Screen.tap(activity, "btn_top_right"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(cropped.getAbsolutePath(), shadowOf(activity).getResultIntent().getData().toString());
        assertTrue(cropped.length() > 0);
    }
}
