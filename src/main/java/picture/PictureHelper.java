package picture;

import android.app.Activity;
import android.content.Intent;

/**
 * Takes one photo with the camera for a page: openPicker starts PictureCaptureActivity, which
 * answers the page's request code with result code 17 (RESULT_PICTURE) and the photo's file path,
 * read back with getPath.
 */
public class PictureHelper {

    public static final int RESULT_PICTURE = 17;
    public static final String EXTRA_PATH = "picture_path";

    public final Activity activity;

    public PictureHelper(Activity activity) {
        this.activity = activity;
    }

    public static PictureHelper from(Activity activity) {
        return new PictureHelper(activity);
    }

    public void openPicker(int requestCode) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(activity, PictureCaptureActivity.class), requestCode);
    }

    public static String getPath(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_PATH);
    }
}
