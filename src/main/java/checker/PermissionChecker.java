package checker;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * Checks that a granted permission can really be used: for the camera it opens and releases
 * the camera, since some devices report CAMERA granted while it stays blocked.
 */
public class PermissionChecker {

    public boolean checkPermission(Context context, String permission) {
        if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (Manifest.permission.CAMERA.equals(permission)) {
            Camera camera = null;
            try {
                camera = Camera.open();
                return camera != null;
            } catch (Exception e) {
                return false;
            } finally {
                if (camera != null) {
                    camera.release();
                }
            }
        }
        return true;
    }
}
