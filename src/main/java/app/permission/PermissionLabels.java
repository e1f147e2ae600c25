/*
 * Maps permissions to the label texts of the open-permission prompt and picks the settings entry
 * name by device maker. getLabel and getSettingsName are separate lookups that share nothing
 * beyond the fixed label map.
 */
package app.permission;

import android.Manifest;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The names shown for permissions in the "open permission" prompt, and the name of the entry in
 * the system's app settings screen that holds them.
 */
public class PermissionLabels {
    /**
     * Filled once in the constructor; paired permissions, such as fine and coarse location or read
     * and write storage, share one label text.
     */
    public final Map<String, String> labels = new HashMap<>();

    public PermissionLabels() {
        labels.put(Manifest.permission.CAMERA, "相机");
        labels.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        labels.put(Manifest.permission.READ_PHONE_STATE, "电话");
        labels.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置");
        labels.put(Manifest.permission.ACCESS_COARSE_LOCATION, "位置");
        labels.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        labels.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
    }

    public String getLabel(String permission) {
        String label = labels.get(permission);
        // An unmapped permission gives "" rather than null, so callers can concatenate the result
        // directly.
        return label == null ? "" : label;
    }

    public String getSettingsName() {
        // A null maker reads as "", which matches no branch and falls through to the default name;
        // matching is by lowercase substring.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi")) {
            return "应用权限";
        }
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")
                || manufacturer.contains("oppo") || manufacturer.contains("vivo")) {
            return "权限";
        }
        return "权限管理";
    }
}
