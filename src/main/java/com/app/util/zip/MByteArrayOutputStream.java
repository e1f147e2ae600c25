package com.app.util.zip;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * A byte array output stream that hands out what was written (getData()) and is reused after
 * reset(). holder: it only holds one frame's payload at a time.
 */
public class MByteArrayOutputStream extends ByteArrayOutputStream {

    public MByteArrayOutputStream(int size) {
        super(size);
    }

    public MByteArrayOutputStream(boolean holder) {
        super(holder ? 3072 : 32);
    }

    /** the bytes written since the last reset */
    public synchronized byte[] getData() {
        return Arrays.copyOf(buf, count);
    }
}
