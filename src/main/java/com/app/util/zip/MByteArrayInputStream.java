package com.app.util.zip;

import java.io.ByteArrayInputStream;

/**
 * A byte array input stream that can be pointed at new data, so one instance serves every frame.
 */
public class MByteArrayInputStream extends ByteArrayInputStream {

    public MByteArrayInputStream(byte[] data) {
        super(data);
    }

    public synchronized void reset(byte[] data) {
        this.buf = data;
        this.pos = 0;
        this.mark = 0;
        this.count = data.length;
    }
}
