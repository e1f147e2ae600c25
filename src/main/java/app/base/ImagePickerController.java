/*
 * Obtains one picture path for an activity and hands it to the callback. takePhoto or pickImage
 * starts the camera or the album through the starter. The result comes back through
 * onActivityResult, which resolves a file path and, when cropClazz is set, sends it through the
 * crop screen. It finally calls the callback with the path, or with null on cancel or an
 * unreadable picture. The activity must forward its results here, and setCallback must come before
 * a result arrives for that result to be reported.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.base.view.ActivityResultListener;
import app.base.view.ActivityStarter;
import app.base.view.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Gets one picture for a CameraActivity: from the camera or the album, then through the crop
 * screen when one is given (its result is the cropped file's path), and hands the path to the
 * callback; null when the user gave up or the picture could not be read.
 */
public class ImagePickerController extends BaseController implements ActivityResultListener {

    public static final int REQUEST_CAMERA = 2001;
    public static final int REQUEST_ALBUM = 2002;
    public static final int REQUEST_CROP = 2003;

    public final Activity activity;
    public final ActivityStarter starter;
    public RequestDataCallback<String> callback;
    public Class<?> cropClazz;
    /**
     * The crop frame's width to height; 1 is square.
     */
    public float ratio = 1.0f;
    /**
     * Set by takePhoto and read when the camera result arrives; the camera writes the photo to
     * this file.
     */
    public String photoPath;

    public ImagePickerController(Activity activity, ActivityStarter starter) {
        this.activity = activity;
        this.starter = starter;
    }

    @Override
    public BaseView getView() {
        return activity instanceof BaseView ? (BaseView) activity : null;
    }

    public void setCallback(RequestDataCallback<String> callback, Class<?> cropClazz) {
        this.callback = callback;
        this.cropClazz = cropClazz;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void takePhoto() {
        photoPath = newImagePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        starter.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        starter.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void notifyFailure() {
        if (callback != null) {
            callback.dataCallback(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are left untouched, so the activity may forward every
        // result here.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            notifyFailure();
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            path = photoPath;
        } else if (requestCode == REQUEST_ALBUM) {
            // A null intent or uri yields a null path and thus a failure.
            path = data == null ? null : readPickedImage(data.getData());
        } else if (data != null && data.getData() != null) {
            // The crop screen's result uri, as a string, is taken as the path of the cropped file.
            path = data.getData().toString();
        }
        // Every source must name an existing file; otherwise the callback gets null.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            notifyFailure();
            return;
        }
        // A first picture goes through the crop screen when one was set; the crop's own result
        // skips this and reaches the callback.
        if (requestCode != REQUEST_CROP && cropClazz != null) {
            Intent crop = new Intent(activity, cropClazz);
            crop.putExtra("path", path);
            // Each crop gets a fresh output file, with the frame ratio passed under "bili".
            crop.putExtra("new_path", newImagePath());
            crop.putExtra("bili", ratio);
            starter.startActivityForResult(crop, REQUEST_CROP);
            return;
        }
        if (callback != null) {
            callback.dataCallback(path);
        }
    }

    /**
     * The album answers a content uri: its file path when the media store has one, else a copy
     * of its bytes in the cache.
     */
    public String readPickedImage(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already is a path; other uris go to the media store and then, failing that,
        // to a copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (RuntimeException e) {
            // no DATA column for this provider: copied below
        }
        // Reached when the provider has no DATA column, returns no row, or gives a path that
        // cannot be read.
        String copy = newImagePath();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return copy;
        } catch (Exception e) {
            // Any read or write failure gives null, which onActivityResult turns into a failure.
            return null;
        }
    }

    public String newImagePath() {
        // Falls back to the activity's own cache directory when FileUtil gives none; the UUID
        // keeps each name unique.
        String dir = FileUtil.getCachePath();
        if (TextUtils.isEmpty(dir)) {
            dir = activity.getCacheDir().getAbsolutePath();
        }
        return new File(dir, UUID.randomUUID().toString() + ".jpg").getAbsolutePath();
    }
}
