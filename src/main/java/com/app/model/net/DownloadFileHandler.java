/*
 * getRangeHeaders asks for the bytes after those already on disk. In onResponse, a 206 answer
 * appends to the file and counts the bytes already there, while any other 2xx rewrites the file
 * from the start. Each buffer written triggers onProgress with bytes done, total, percent and
 * speed. cancel sets a flag checked before each write and cancels the okhttp call.
 */
package com.app.model.net;

import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Writes a downloaded body to filePath, reporting progress; with resumable set and part of the
 * file already there it asks for the rest only (Range) and appends. onSuccess comes once the file
 * is complete.
 */
public class DownloadFileHandler extends HttpResponseHandler {
    private final String filePath;
    private long totalBytes;
    private final boolean resumable;
    /**
     * Volatile because cancel runs on a thread other than the okhttp thread that loops in
     * onResponse.
     */
    private volatile boolean cancelled;
    private Call call;

    public DownloadFileHandler(String url, String filePath, long totalBytes, boolean resumable) {
        // The second argument is false, so unlike a DataHandler with autoCancel, this download is
        // not cancelled by a newer request for the same url.
        super(true, false, url);
        this.filePath = filePath;
        this.totalBytes = totalBytes;
        this.resumable = resumable;
    }

    private long existingBytes() {
        File file = new File(filePath);
        // Zero when resuming is off or the file is missing, so the download starts over.
        return resumable && file.exists() ? file.length() : 0;
    }

    public Header[] getRangeHeaders() {
        long start = existingBytes();
        if (start <= 0) {
            return null;
        }
        // Example: 1000 bytes on disk gives bytes=1000-, asking for byte 1000 through to the end.
        return new Header[]{new Header("Range", "bytes=" + start + "-")};
    }

    @Override
    public void setCall(Call call) {
        this.call = call;
    }

    public void cancel(boolean mayInterrupt) {
        cancelled = true;
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        removeFromAutoCancelMap();
        int code = response.code();
        if (code > 299) {
            onFailure(code, response.body() == null ? new byte[0] : response.body().bytes());
            return;
        }
        // Only 206 means the server honoured Range; a 200 with the full body overwrites the file,
        // so a server that ignores Range leaves no doubled bytes.
        boolean append = code == 206;
        long done = append ? existingBytes() : 0;
        long length = response.body().contentLength();
        // An unknown length (-1) keeps the total given to the constructor. Example: 1000 bytes on
        // disk and a 206 with 4000 more gives a total of 5000.
        if (length > 0) {
            totalBytes = done + length;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long startAt = System.currentTimeMillis();
        long startBytes = done;
        try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (cancelled) {
                    MLog.i("download", "cancelled " + url);
                    // Returns without onSuccess; the part already written stays on disk for a
                    // later resumable request.
                    return;
                }
                out.write(buffer, 0, n);
                done += n;
                // At least 1 ms to avoid dividing by zero; speed is in bytes per second counted
                // from this response only, and progress stays 0 while the total is unknown.
                long used = Math.max(1, System.currentTimeMillis() - startAt);
                float speed = (done - startBytes) * 1000f / used;
                float progress = totalBytes > 0 ? done * 100f / totalBytes : 0;
                onProgress(done, totalBytes, progress, speed);
            }
        }
        // The body argument is null because the data is in the file.
        onSuccess(code, getHeaders(response.headers()), null);
    }

    @Override
    public void onSuccess(int code, Header[] headers, byte[] body) {
    }
}
