package com.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

/**
 * Bitmap helpers of the chat and id-photo screens: a picture's size as "WxH", the size a chat
 * picture is shown at, photos read upright and small enough to show.
 */
public class ImageUtil {
    /** longest side a photo is read at (getRightBitmap) */
    public static final int MAX_SIDE = 1280;

    /** the picture file's size as "widthXheight" ("0X0" when unreadable) */
    public static String getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (!TextUtils.isEmpty(path)) BitmapFactory.decodeFile(path, options);
        int width = Math.max(options.outWidth, 0);
        int height = Math.max(options.outHeight, 0);
        int degree = readDegree(path);
        if (degree == 90 || degree == 270) {
            int t = width;
            width = height;
            height = t;
        }
        return width + "X" + height;
    }

    /**
     * The size a chat picture of width x height is shown at: within 150dp square, at least 60dp
     * on its short side, keeping its shape.
     */
    public static int[] getPicFixWidtAndHeight(int width, int height) {
        int max = DisplayHelper.dp2px(150);
        int min = DisplayHelper.dp2px(60);
        if (width <= 0 || height <= 0) {
            return new int[]{max, max};
        }
        float scale = Math.min((float) max / width, (float) max / height);
        int w = Math.round(width * scale);
        int h = Math.round(height * scale);
        if (w < min) w = min;
        if (h < min) h = min;
        return new int[]{Math.min(w, max), Math.min(h, max)};
    }

    public static void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static Bitmap loadFile(String path) {
        if (TextUtils.isEmpty(path)) return null;
        return BitmapFactory.decodeFile(path);
    }

    /** the photo at path, shrunk to at most MAX_SIDE and turned upright as its EXIF says */
    public static Bitmap getRightBitmap(String path) {
        if (TextUtils.isEmpty(path)) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degree = readDegree(path);
        if (bitmap == null || degree == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) bitmap.recycle();
        return rotated;
    }

    private static int readDegree(String path) {
        if (TextUtils.isEmpty(path)) return 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
