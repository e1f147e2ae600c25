/*
 * Downloads a video once into a folder named video in the app cache, naming the file from the hex
 * of the address's hash code. getCacheFile therefore gives the same file for the same address
 * before and after the download. preload writes to a .tmp file first and renames it only after the
 * copy finishes, so an existing cache file comes from a finished copy.
 */
package com.yy.leopard.cache;

import android.text.TextUtils;

import com.yy.leopard.bizutils.ThreadRequest;
import com.yy.leopard.bizutils.ThreadsUtil;
import com.yy.leopard.bizutils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps downloaded videos in the app's cache folder, so a video that is about to play starts at
 * once.
 */
public class VideoFileCache {

    public static File getCacheFile(String url) {
        File dir = new File(UIUtils.getContext().getCacheDir(), "video");
        // toHexString prints the hash code unsigned: a hashCode of 255 gives ff.mp4, and a
        // negative hashCode gives eight hex digits.
        return new File(dir, Integer.toHexString(url.hashCode()) + ".mp4");
    }

    public static void preload(final String url) {
        // A null or empty address returns here, so getCacheFile never receives null from preload;
        // only addresses starting with http are fetched.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        final File file = getCacheFile(url);
        if (file.exists()) {
            return;
        }
        ThreadsUtil.runInBackground(new ThreadRequest<Boolean>() {
            @Override
            public Boolean run() {
                File tmp = new File(file.getPath() + ".tmp");
                try {
                    file.getParentFile().mkdirs();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // Renaming only after both streams have closed means the final name appears on
                    // a complete copy; the Boolean returned is the rename's result.
                    return tmp.renameTo(file);
                } catch (Exception e) {
                    // Any failure, from connecting to writing, deletes the partial .tmp file, so a
                    // later preload starts afresh.
                    tmp.delete();
                    return false;
                }
            }
        });
    }
}
