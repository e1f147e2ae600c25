package com.yy.qxqlive.multiproduct.live.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.yy.leopard.bizutils.UIUtils;

/**
 * Permission checks for devices whose system grants camera and microphone by its own rules (before
 * Android 6, some makers ask at first use), where the normal runtime request does not apply.
 */
public class SpecialPermissionUtils {
    private static final SpecialPermissionUtils INSTANCE = new SpecialPermissionUtils();

    public static SpecialPermissionUtils getInstance() {
        return INSTANCE;
    }

    public boolean isSpecialDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return false;
        }
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return maker.contains("vivo") || maker.contains("oppo") || maker.contains("meizu");
    }

    public boolean checkCameraPermission() {
        return ContextCompat.checkSelfPermission(UIUtils.getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean checkAudioPermission() {
        return ContextCompat.checkSelfPermission(UIUtils.getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }
}
