package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.app.util.FileUtil;
import com.app.util.ImageUtils;
import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap helpers of the share dialogs: the QR code comes as the base64 part of a data URL, the
 * composed poster is saved to a file or to the album.
 */
public class NameplateLoader {

    public static final String TAG = "NameplateLoader";

    /** decodes base64 image data; null when it is no picture */
    public static Bitmap loadBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            MLog.i(TAG, "loadBitmap:" + e.getMessage());
            return null;
        }
    }

    /** writes bitmap as a PNG into dir; its path, or null on failure */
    public static String saveBitmapToFile(Bitmap bitmap, String dir) {
        if (bitmap == null || TextUtils.isEmpty(dir)) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + ".png");
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            MLog.i(TAG, "saveBitmapToFile:" + e.getMessage());
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /** saves bitmap into the phone's album */
    public static boolean saveBitmapToAlbum(Bitmap bitmap) {
        String file = saveBitmapToFile(bitmap, FileUtil.getImageCachePath());
        return file != null && ImageUtils.saveImageToAlbum(file) != null;
    }
}
