/*
 * Packs a folder tree into a zip, unpacks a zip into a folder, downloads a package through
 * HTTPCaller and unpacks it beside itself, and inflates gzip bytes to text. All stream work goes
 * through the shared copy loop, with streams closed in finally blocks; the download reports
 * through IUnZipListener from the handler's callbacks.
 */
package com.app.util;

import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.model.net.DownloadFileHandler;
import com.app.model.net.Header;
import com.app.model.net.HTTPCaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip and gzip helpers: packs the log folder, unpacks downloaded theme packages, inflates gzip
 * frames of the websocket.
 */
public class ZIP {

    /**
     * success gets destDir after a complete unpack; failed covers both a failed download and an
     * unpack error.
     */
    public interface IUnZipListener {
        void failed();

        void success(String path);
    }

    /**
     * Packs every file of srcDir (recursively) into zipFile.
     */
    public static void ZipFolder(String srcDir, String zipFile) throws Exception {
        File src = new File(srcDir);
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            // The root folder's own name is left out, so srcDir/log/a.txt is stored as
            // "log/a.txt".
            addToZip(src, "", out);
        } finally {
            out.close();
        }
    }

    private static void addToZip(File file, String prefix, ZipOutputStream out) throws Exception {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles is null when the folder cannot be read; it is then skipped.
            if (children == null) return;
            for (File child : children) {
                // Folders pass a prefix ending in "/" and add no entry of their own, so empty
                // folders are not stored.
                addToZip(child, prefix + child.getName() + (child.isDirectory() ? "/" : ""), out);
            }
            return;
        }
        out.putNextEntry(new ZipEntry(prefix));
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        out.closeEntry();
    }

    /**
     * Unpacks zipFile into destDir.
     */
    public static void UnZipFolder(String zipFile, String destDir) throws Exception {
        File dest = new File(destDir);
        // The trailing separator keeps a sibling such as "dest2" from passing the prefix test for
        // "dest".
        String destPath = dest.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dest, entry.getName());
                // An entry whose name resolves outside destDir, such as "../x", is skipped rather
                // than written.
                if (!target.getCanonicalPath().startsWith(destPath)) continue;
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                // Parents are created because file entries can arrive without entries for their
                // folders.
                if (parent != null) parent.mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    // Reading the ZipInputStream stops at the end of the current entry, so each
                    // file gets only its own bytes.
                    copy(in, out);
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * Downloads the package at url to destDir/xCode, unpacks it into destDir and reports destDir,
     * or failed() when the download or the unpacking fails.
     */
    public static void downloadZipAndUnzip(boolean dynamicTab, String url, final String destDir, final IUnZipListener listener) {
        // The package is saved as destDir/xCode, so it sits in the folder it is unpacked into; any
        // old copy is deleted before the download.
        final String zipPath = new File(destDir, RuntimeData.getInstance().getAppConfig().xCode).getAbsolutePath();
        new File(zipPath).delete();
        HTTPCaller.Instance().downloadFile(url, new DownloadFileHandler(url, zipPath, 0, false) {
            @Override
            public void onSuccess(int code, Header[] headers, byte[] body) {
                try {
                    // Unpacks from zipPath when the handler reports success; an error here is
                    // logged and reported as failed, never as success.
                    UnZipFolder(zipPath, destDir);
                } catch (Exception e) {
                    MLog.e("zip", "unzip " + zipPath + ": " + e.getMessage());
                    if (listener != null) listener.failed();
                    return;
                }
                if (listener != null) listener.success(destDir);
            }

            @Override
            public void onFailure(int statusCode, byte[] response) {
                // The base handler's failure handling runs first, then the listener hears of it.
                super.onFailure(statusCode, response);
                if (listener != null) listener.failed();
            }
        });
    }

    /**
     * Inflates gzip data to text in the given charset (UTF-8 when empty).
     */
    public static String gzipDecode(byte[] bytes, String charset) throws Exception {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        // Everything is inflated into memory before decoding to text.
        return out.toString(TextUtils.isEmpty(charset) ? "UTF-8" : charset);
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
