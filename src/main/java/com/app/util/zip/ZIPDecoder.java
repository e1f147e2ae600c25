/*
 * Decompresses a gzip-compressed ByteString into a String and reuses its buffers and streams
 * across calls. Each decode copies the bytes into a holder stream and points a reusable input
 * stream and gzip stream at that data. It then drains inflated bytes into an output stream in
 * chunks of up to 3072 bytes. All of this state lives in fields, so calls on one instance must not
 * overlap.
 */
package com.app.util.zip;

import com.app.util.MLog;

import java.io.ByteArrayOutputStream;

import okio.ByteString;

public class ZIPDecoder {

    private byte[] buf = new byte[3072];
    private ByteArrayOutputStream outputStream;
    private MByteArrayInputStream arrayInputStream;
    private MGZIPInputStream gzipInputStream;
    private MByteArrayOutputStream dataHolderStream;
    private int len = 0;

    public ZIPDecoder() {
        outputStream = new MByteArrayOutputStream(3072);
        dataHolderStream = new MByteArrayOutputStream(true);
    }

    public String decoder(ByteString data) {
        try {
            len = 0;
            data.write(dataHolderStream);
            if (null == arrayInputStream) {
                arrayInputStream = new MByteArrayInputStream(dataHolderStream.getData());
            } else {
                arrayInputStream.reset(dataHolderStream.getData());
            }
            if (null == gzipInputStream) {
                gzipInputStream = new MGZIPInputStream(arrayInputStream);
            } else {
                gzipInputStream.reset();
            }
            outputStream.reset();
            // read returns -1 at end of stream, which ends the loop; each chunk copied is at most
            // buf.length bytes.
            while ((len = gzipInputStream.read(buf, 0, buf.length)) > -1) {
                outputStream.write(buf, 0, len);
            }
        } catch (Exception e) {
            // On any failure the error is logged and whatever was inflated before it is still
            // returned.
            MLog.e(e.getMessage());
            e.printStackTrace();
        } finally {
            // Clearing the holder in finally lets the next call start from empty data even after a
            // failure.
            dataHolderStream.reset();
        }
        return outputStream.toString();
    }
}
