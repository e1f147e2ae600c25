package com.app.util.zip;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Inflates gzip data from a source stream that is refilled for every frame: reset() starts a new
 * gzip member on the source's current data.
 */
public class MGZIPInputStream extends InputStream {
    private final InputStream source;
    private GZIPInputStream gzip;

    public MGZIPInputStream(InputStream source) {
        this.source = source;
    }

    private GZIPInputStream gzip() throws IOException {
        if (gzip == null) {
            gzip = new GZIPInputStream(source);
        }
        return gzip;
    }

    @Override
    public int read() throws IOException {
        return gzip().read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return gzip().read(b, off, len);
    }

    @Override
    public synchronized void reset() {
        gzip = null;
    }
}
