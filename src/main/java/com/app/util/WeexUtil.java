package com.app.util;

import android.text.TextUtils;

import com.app.model.RuntimeData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Where the downloaded page templates live, and small helpers for template addresses.
 */
public class WeexUtil {

    public static String getWeexJsPath() {
        return RuntimeData.getInstance().getContext().getFilesDir().getAbsolutePath() + "/weex";
    }

    /**
     * "url://www.a.com/x" names a host, "url://m/x" a path on our own server: the part after the
     * scheme up to the first "/" holds a dot only when it is a domain.
     */
    public static boolean hasDomainName(String protocolOrDomain) {
        if (TextUtils.isEmpty(protocolOrDomain)) return false;
        int start = protocolOrDomain.indexOf("://");
        String rest = start > -1 ? protocolOrDomain.substring(start + 3) : protocolOrDomain;
        int slash = rest.indexOf('/');
        String host = slash > -1 ? rest.substring(0, slash) : rest;
        return host.contains(".");
    }

    /**
     * The bytes of a local file, or null when it cannot be read.
     */
    public static byte[] loadLocalFileBytes(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) return null;
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (Exception e) {
            MLog.e("WeexUtil", "read " + path + ": " + e.getMessage());
            return null;
        }
    }
}
