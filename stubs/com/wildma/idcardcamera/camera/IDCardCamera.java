// Stand-in for IDCardCamera (com.github.wildma:IDCardCamera, served on JitPack only, not on Maven
// Central): the library's own camera screen (CameraActivity) for photographing an ID card isn't
// here, so openCamera takes no photo and no result comes back; getImagePath reads the path a result
// would carry.
package com.wildma.idcardcamera.camera;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

public class IDCardCamera {
    public static final int TYPE_IDCARD_FRONT = 1;
    public static final int TYPE_IDCARD_BACK = 2;
    public static final int RESULT_CODE = 0x11;
    public static final String TAKE_TYPE = "take_type";
    public static final String IMAGE_PATH = "image_path";

    private final WeakReference<Activity> activity;

    private IDCardCamera(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public static IDCardCamera create(Activity activity) {
        return new IDCardCamera(activity);
    }

    /**
     * The library starts its CameraActivity for a result with the card side as request code; the
     * stand-in has no camera screen, so nothing opens.
     */
    public void openCamera(int idCardDirection) {
    }

    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(IMAGE_PATH);
    }
}
