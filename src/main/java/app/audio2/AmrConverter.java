/*
 * Converts a WAV file to an AMR file, either directly or on the IO thread pool. The code skips a
 * fixed 44-byte header and reads the PCM data in 640-byte chunks, turning each chunk into 16-bit
 * samples. It keeps every second sample and encodes each chunk with AmrEncoder in MR515 mode,
 * after writing the file header. AmrEncoder.init and AmrEncoder.exit bracket the encoding, and the
 * streams and encoder are released on every exit path. The callback receives the output path and
 * the WAV duration on success, or an empty path and 0 after an exception.
 */
package app.audio2;

import app.audio.AudioRecordService;
import app.threadpool.AppExecutors;

import com.app.util.MLog;
import com.app.util.WavUtils;

import io.kvh.media.amr.AmrEncoder;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AmrConverter {

    public interface ConversionCallback {
        void onConverted(String path, long duration);
    }

    // little-endian 16-bit PCM bytes to samples
    public static short[] bytesToShorts(byte[] bytes) {
        // The high byte keeps its sign while the low byte is masked with 255 to stop sign
        // extension, so bytes {0x34, 0x12} give 0x1234. An odd last byte is dropped: 640 bytes
        // give 320 samples.
        short[] result = new short[bytes.length / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (short) ((bytes[(i * 2) + 1] << 8) | (bytes[i * 2] & 255));
        }
        return result;
    }

    public static void convertWavAsync(final String wavPath, final String amrPath, final AudioRecordService.Listener listener, final ConversionCallback callback) {
        // The conversion and its callback run on an IO pool thread, not on the caller's thread.
        AppExecutors.getInstance().getIoPool().execute(() -> convertWav(wavPath, amrPath, callback));
    }

    public static void closeQuietly(Closeable target) {
        if (target != null) {
            try {
                target.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static short[] downsampleByTwo(short[] source) {
        // Keeps the even-index samples, halving the rate. A 320-sample chunk becomes 160 samples,
        // the size of one AMR narrowband frame (20 ms at 8 kHz).
        short[] result = new short[source.length / 2];
        int outIndex = 0;
        for (int i = 0; i < source.length; i += 2) {
            result[outIndex] = source[i];
            outIndex++;
        }
        return result;
    }

    public static void convertWavToAmr(String wavPath, String amrPath, ConversionCallback callback, long duration) {
        FileInputStream wavStream = null;
        FileOutputStream amrStream = null;
        try {
            try {
                MLog.d("PcmConvertAmr", "start wav to pcm");
                wavStream = new FileInputStream(wavPath);
                // skip the WAV header
                wavStream.skip(44L);
                amrStream = new FileOutputStream(amrPath);
                // "#!AMR\n" file header
                byte[] amrHeader = {35, 33, 65, 77, 82, 10};
                amrStream.write(amrHeader);
                List<short[]> pcmShorts = new ArrayList<>();
                byte[] buffer = new byte[640];
                // Every chunk is held in memory before encoding starts, so memory use grows with
                // the length of the WAV file.
                while (wavStream.read(buffer, 0, buffer.length) > 0) {
                    short[] shorts = bytesToShorts(buffer);
                    pcmShorts.add(shorts);
                }
                // The encoder must be initialised before the first encode call, and each exit path
                // below calls exit to release it.
                AmrEncoder.init(0);
                for (int i = 0; i < pcmShorts.size(); i++) {
                    short[] pcmShort = downsampleByTwo(pcmShorts.get(i));
                    // The output buffer is twice the sample count (320 bytes for 160 samples), and
                    // only the first len bytes the encoder reports are written.
                    byte[] encoded = new byte[pcmShort.length * 2];
                    int len = AmrEncoder.encode(AmrEncoder.Mode.MR515.ordinal(), pcmShort, encoded);
                    if (len > 0) {
                        try {
                            amrStream.write(encoded, 0, len);
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw e;
                        }
                    }
                }
                // The callback runs before the streams are closed and the encoder is released.
                if (callback != null) {
                    callback.onConverted(amrPath, duration);
                }
                closeQuietly(wavStream);
                closeQuietly(amrStream);
                try {
                    AmrEncoder.exit();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
                MLog.e("PcmConvertAmr", "wav2Amr " + e3.getMessage());
                if (callback != null) {
                    callback.onConverted("", 0L);
                }
                closeQuietly(wavStream);
                closeQuietly(amrStream);
                try {
                    AmrEncoder.exit();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        } catch (Throwable th) {
            closeQuietly(wavStream);
            closeQuietly(amrStream);
            try {
                AmrEncoder.exit();
            } catch (Exception e5) {
                e5.printStackTrace();
            }
            throw th;
        }
    }

    public static void convertWav(String wavPath, String amrPath, ConversionCallback callback) {
        // The duration is measured from the WAV file before conversion and passed through
        // unchanged to the callback.
        convertWavToAmr(wavPath, amrPath, callback, WavUtils.getWavDuration(wavPath));
    }
}
