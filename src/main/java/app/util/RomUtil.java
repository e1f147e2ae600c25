/*
 * Identifies the device's vendor ROM by probing vendor-specific system properties through the
 * getprop command in a fixed order. When none is set, it falls back to the display build string
 * and then the manufacturer name. getRomName returns a display name on each call, while isRomType
 * runs the probe once and caches a short tag in romType, which the vendor helpers compare against.
 * Both methods store in propValue the property value that matched, the display string, or
 * "unknown".
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * ROM类型判断以及获取版本信息
 */

public class RomUtil {
    /**
     * Cached tag from the first isRomType call; it is null until then, and getRomName never sets
     * it.
     */
    public static String romType = null;
    /**
     * Side output of the probe: overwritten on every getRomName call, but by isRomType only on its
     * first call.
     */
    public static String propValue = null;

    /**
     * 获取当前ROM信息
     */
    public static String getRomName() {
        String name;
        // Each condition assigns before testing, so the first non-empty property decides the
        // result and leaves its value in propValue.
        if (!TextUtils.isEmpty(propValue = readSystemProp("ro.miui.ui.version.name"))) {
            name = "小米";
        } else if (!TextUtils.isEmpty(propValue = readSystemProp("ro.build.version.emui"))) {
            name = "华为";
        } else if (!TextUtils.isEmpty(propValue = readSystemProp("ro.build.version.opporom"))) {
            name = "OPPO";
        } else if (!TextUtils.isEmpty(propValue = readSystemProp("ro.vivo.os.version"))) {
            name = "VIVO";
        } else if (!TextUtils.isEmpty(propValue = readSystemProp("ro.smartisan.version"))) {
            name = "锤子";
        } else if ((propValue = android.os.Build.DISPLAY).toUpperCase().contains("FLYME")) {
            name = "魅族";
        } else {
            // No property matched, so the uppercased manufacturer becomes the name, with one value
            // replaced by a local display name.
            propValue = "unknown";
            name = android.os.Build.MANUFACTURER.toUpperCase();
            if (TextUtils.equals(name, "SAMSUNG")) {
                name = "三星";
            }
        }
        return name;
    }

    /**
     * 判断属于哪种ROM
     */
    public static boolean isRomType(String name) {
        // After the first call only the cached tag is compared, so no further getprop process is
        // started.
        if (romType != null) {
            return romType.equals(name);
        }
        String value;
        if (!TextUtils.isEmpty(propValue = RomUtil.readSystemProp("ro.miui.ui.version.name"))) {
            value = "MIUI";
        } else if (!TextUtils.isEmpty(propValue = RomUtil.readSystemProp("ro.build.version.emui"))) {
            value = "EMUI";
        } else if (!TextUtils.isEmpty(propValue = RomUtil.readSystemProp("ro.build.version.opporom"))) {
            value = "OPPO";
        } else if (!TextUtils.isEmpty(propValue = RomUtil.readSystemProp("ro.vivo.os.version"))) {
            value = "VIVO";
        } else if (!TextUtils.isEmpty(propValue = RomUtil.readSystemProp("ro.smartisan.version"))) {
            value = "SMARTISAN";
        } else if ((propValue = android.os.Build.DISPLAY).toUpperCase().contains("FLYME")) {
            value = "FLYME";
        } else {
            propValue = "unknown";
            // Unmatched devices cache the uppercased manufacturer, which is why helpers such as
            // isHuawei also test a manufacturer-style tag.
            value = android.os.Build.MANUFACTURER.toUpperCase();
        }
        romType = value;
        return romType.equals(name);

    }

    public static boolean isOppo() {
        return isRomType("OPPO") || isRomType("OPPO");
    }

    /**
     * 读取系统属性
     */
    public static String readSystemProp(String propName) {
        BufferedReader input = null;
        try {
            // Spawns a getprop process and returns only the first output line; the result is null
            // if the command cannot be run or prints nothing.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String line = input.readLine();
            input.close();
            return line;
        } catch (IOException ex) {
            Log.e("RomUtil", "Unable to read prop " + propName, ex);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * True for either the property-based tag or the manufacturer fallback tag.
     */
    public static boolean isHuawei() {
        return isRomType("EMUI") || isRomType("HUAWEI");
    }

    public static boolean isVivo() {
        return isRomType("VIVO") || isRomType("VIVO");
    }

    public static boolean isMiui() {
        return isRomType("MIUI") || isRomType("XIAOMI");
    }

    public static boolean isMeizu() {
        return isRomType("FLYME") || isRomType("MEIZU");
    }
}
