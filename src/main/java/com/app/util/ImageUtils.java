/*
 * Copies an image file on disk into the device's shared media store and returns the content Uri of
 * the new entry, or null. saveImageToAlbum picks the path by API level. From Android Q it reserves
 * a MediaStore row through createImageUri, then decodes the file and writes it into that row as
 * JPEG. Below Q it hands the path to MediaStore.Images.Media.insertImage. Both paths take their
 * Context from the RuntimeData singleton, and failures are logged through MLog rather than thrown.
 */
package com.app.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.app.model.RuntimeData;

import java.io.OutputStream;
import java.text.SimpleDateFormat;

public class ImageUtils {
    /**
     * The pattern builds the display name from date, time and milliseconds after the IMG_ prefix,
     * and one instance is shared by all calls.
     */
    static private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSS");

    private static Uri createImageUri(Context context) {
        final Uri[] imageFilePath = {null};
        String status = Environment.getExternalStorageState();
        long time = System.currentTimeMillis();
        // DATE_TAKEN is stored as the decimal string of the millisecond timestamp, and the display
        // name below reads the clock again, so the two can differ by a few milliseconds.
        String date = ImageUtils.toString(time);
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + dateFormat.format(System.currentTimeMillis()));
        values.put(MediaStore.Images.Media.DATE_TAKEN, date); // 拍摄时间
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        // 判断是否有SD卡,优先使用SD卡存储
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // With mounted external storage the row goes to the external volume under DCIM/Camera,
            // otherwise it goes to the internal volume with no relative path; insert returns null
            // if the row is refused.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
            imageFilePath[0] = context.getContentResolver().insert(MediaStore.Images.Media.getContentUri("external"), values);
        } else {
            imageFilePath[0] = context.getContentResolver().insert(MediaStore.Images.Media.getContentUri("internal"), values);
        }

        return imageFilePath[0];
    }


    public static @Nullable
    Uri saveImageToAlbum(String filePath) {
        // A null or empty path returns null without touching the media store.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri insertUri = createImageUri(RuntimeData.getInstance().getContext());
            if (insertUri != null) {
                OutputStream os = null;
                try {
                    Bitmap bm = BitmapFactory.decodeFile(filePath);
                    // Mode rw opens the reserved row for writing, and the JPEG is written at
                    // quality 90 out of 100.
                    os = RuntimeData.getInstance().getContext().getContentResolver().openOutputStream(insertUri, "rw");
                    boolean result = bm.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    // Only a successful compress returns the Uri; a false result, or any exception
                    // from decoding, opening or compressing, ends at the return null below.
                    if (result) {
                        return insertUri;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MLog.i("ImageUtils", "select file:" + e.getMessage());
                    MLog.logcat();
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return null;
        } else {
            try {
                // insertImage copies the file itself and returns the new entry's Uri as a string,
                // which is parsed here; any exception is logged and the method returns null.
                String uri = MediaStore.Images.Media.insertImage(RuntimeData.getInstance().getContext().getContentResolver(), filePath, null, null);
                return Uri.parse(uri);
            } catch (Exception e) {
                e.printStackTrace();
                MLog.i("ImageUtils", "select file:" + e.getMessage());
                MLog.logcat();
            }
        }
        return null;
    }


    /**
     * Falls back to an empty string if toString throws, for example on a null argument.
     */
    private static String toString(Object object) {
        try {
            return object.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
