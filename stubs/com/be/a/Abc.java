// Stand-in for a device-check helper SDK (com.be.a, never rebuilt here): reads a system property
// and tells whether a file exists.
package com.be.a;

import java.io.File;

public class Abc {
    /** The value of a system property, or "" when it can't be read. */
    public static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object v = c.getMethod("get", String.class).invoke(null, key);
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether a file exists at path. */
    public static boolean getData7(String path) {
        return new File(path).exists();
    }
}
