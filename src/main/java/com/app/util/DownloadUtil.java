/*
 * Resolves a url to a local file and reports the result through deliver. Empty input and missing
 * local paths give "", while http(s) urls are looked up in the download cache and fetched when
 * absent. A download is written to a ".part" file and renamed into place only on success, so a
 * file found in the cache is a complete one.
 */
package com.app.util;

import android.text.TextUtils;

import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;

import java.io.File;
import java.security.MessageDigest;

import callback.DownloadCallback;
import com.alibaba.fastjson.JSONObject;

/**
 * Fetches a remote file (voice, svga, background) once into the app's cache and hands its local
 * path to the callback (key = the path; "" when it could not be had). A file already in the cache
 * is handed over at once.
 */
public class DownloadUtil {

    public static void load(final String url, final DownloadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            deliver(callback, "", url);
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // A string without an http or https scheme is taken as a local path and passed back as
            // is when that file exists.
            deliver(callback, new File(url).exists() ? url : "", url);
            return;
        }
        final File file = cacheFile(url);
        // An empty file does not count as cached and is fetched again.
        if (file.exists() && file.length() > 0) {
            deliver(callback, file.getAbsolutePath(), url);
            return;
        }
        final File part = new File(file.getAbsolutePath() + ".part");
        // Clears leftovers of an earlier attempt before the download is written there.
        part.delete();
        HTTPCaller.Instance().downloadFile(url, new DownloadFileHandler(url, part.getAbsolutePath(), 0, false) {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] body) {
                deliver(callback, part.renameTo(file) ? file.getAbsolutePath() : "", url);
            }

            @Override
            public void onFailure(int statusCode, byte[] response) {
                super.onFailure(statusCode, response);
                part.delete();
                deliver(callback, "", url);
            }
        });
    }

    /** where url is kept: the cache folder, named by the url's md5 with its extension */
    public static File cacheFile(String url) {
        String name = md5(url);
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) path = path.substring(0, query);
        int dot = path.lastIndexOf('.');
        // Keeps an extension only when its dot lies in the last path segment and is followed by at
        // most five characters: ".../b.svga?x=1" gives the name a ".svga" ending, while
        // ".../a.b/c" gets none.
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 6) {
            name += path.substring(dot);
        }
        File dir = new File(FileUtil.getCachePath(), "download");
        dir.mkdirs();
        return new File(dir, name);
    }

    private static void deliver(DownloadCallback callback, String path, String url) {
        if (callback == null) return;
        JSONObject result = new JSONObject();
        result.put("url", url);
        result.put("path", path);
        callback.weexCallback(path, result);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Falls back to the string's hash code as the name when MD5 cannot be computed.
            return String.valueOf(text.hashCode());
        }
    }
}
