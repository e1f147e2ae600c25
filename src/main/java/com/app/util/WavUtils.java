/*
 * Computes a WAV recording's length by walking its RIFF chunks and dividing the data chunk's size
 * by the byte rate from the fmt chunk.
 */
package com.app.util;

import java.io.RandomAccessFile;

/**
 * Facts read from a WAV file's header.
 */
public class WavUtils {

    /** the recording's length in ms (0 when the file is no readable WAV) */
    public static long getWavDuration(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] header = new byte[12];
            file.readFully(header);
            // Only the "RIFF" tag is checked; the other 8 header bytes are passed over.
            if (header[0] != 'R' || header[1] != 'I' || header[2] != 'F' || header[3] != 'F') return 0;
            long byteRate = 0;
            byte[] chunk = new byte[8];
            while (file.getFilePointer() + 8 <= file.length()) {
                file.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                // Sizes are little-endian 32-bit values, built unsigned in a long.
                long size = (chunk[4] & 0xffL) | (chunk[5] & 0xffL) << 8 | (chunk[6] & 0xffL) << 16 | (chunk[7] & 0xffL) << 24;
                if ("fmt ".equals(id)) {
                    byte[] fmt = new byte[(int) size];
                    file.readFully(fmt);
                    // The byte rate sits at offset 8 of fmt; 16 kHz mono 16-bit gives 32000, so a
                    // 160000-byte data chunk lasts 5000 ms.
                    byteRate = (fmt[8] & 0xffL) | (fmt[9] & 0xffL) << 8 | (fmt[10] & 0xffL) << 16 | (fmt[11] & 0xffL) << 24;
                } else if ("data".equals(id)) {
                    return byteRate > 0 ? size * 1000 / byteRate : 0;
                } else {
                    // An odd-sized chunk is followed by a pad byte, hence the added size & 1.
                    file.seek(file.getFilePointer() + size + (size & 1));
                }
            }
        } catch (Exception e) {
            MLog.e("wav", "duration of " + path + ": " + e.getMessage());
        }
        return 0;
    }
}
