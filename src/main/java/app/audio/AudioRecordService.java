/*
 * Records microphone audio on a background thread while a main-thread ticker reports progress.
 * startRecording opens an AudioRecord, picks one random name for both the .wav and the .amr file,
 * and starts readLoop and the ticker. stopRecording only clears the recording flag, which ends
 * both the loop and the ticker. readLoop then writes the real WAV header, switches to CONVERTING
 * and hands the file to AmrConverter, whose completion deletes the WAV, goes back to IDLE and
 * reports the AMR path. setState and notifyError post their listener calls to the main looper.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import app.audio2.AmrConverter;

import com.app.util.FileUtil;
import com.app.util.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * The recorder AudioRecorderManager falls back to when MediaRecorder cannot start: it reads
 * 16 kHz mono PCM with AudioRecord into a WAV file, reports time and amplitude while it runs, and
 * on stop converts the WAV to AMR, handing the AMR path and length to the listener.
 */
public class AudioRecordService {

    public enum RecordState {
        IDLE, RECORDING, CONVERTING
    }

    /**
     * What AmrConverter is handed along with a conversion.
     */
    public interface Listener {
        void onFinish(String filePath, long durationMs);

        void onError(String msg);
    }

    public interface RecordServiceListener extends Listener {
        void onStateChange(RecordState state);

        void onAmplitude(int amplitude);

        void onTime(long elapsedMs, int amplitude);
    }

    public static final int SAMPLE_RATE = 16000;

    public static AudioRecordService instance;

    public static synchronized AudioRecordService getInstance() {
        if (instance == null) {
            instance = new AudioRecordService();
        }
        return instance;
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public RecordServiceListener listener;
    public volatile RecordState state = RecordState.IDLE;
    /**
     * Set by the caller and cleared by stopRecording or by the read thread on error, while the
     * loop and the ticker read it on other threads, hence volatile.
     */
    public volatile boolean recording;
    public String wavPath;
    public String outputPath;
    public long startTime;
    /**
     * Peak of the latest chunk, written by the read thread and read by the ticker on the main
     * thread.
     */
    public volatile int amplitude;

    public void setListener(RecordServiceListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public synchronized void startRecording() {
        // A second start while one runs is ignored; once stopped, a new start may begin while the
        // previous file is still converting.
        if (recording) {
            return;
        }
        File dir = new File(FileUtil.getAudioCachePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = UUID.randomUUID().toString();
        wavPath = new File(dir, name + ".wav").getAbsolutePath();
        outputPath = new File(dir, name + ".amr").getAbsolutePath();
        // At least 1280 bytes, which is 640 16-bit samples or 40 ms at 16 kHz, even when the
        // platform minimum is smaller.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 1280);
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
        } catch (Exception e) {
            // The state returns to IDLE and the listener hears onError; recording stays false, so
            // neither the thread nor the ticker starts.
            notifyError("start failed: " + e.getMessage());
            return;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        setState(RecordState.RECORDING);
        // The flag and the start time are set before the thread starts, so that readLoop's while
        // check and the ticker's elapsed time see them.
        new Thread(() -> readLoop(audioRecord, bufferSize), "AudioRecordService").start();
        mainHandler.post(ticker);
    }

    public void stopRecording() {
        recording = false;
    }

    /**
     * Runs on the main looper every 100 ms and stops rescheduling itself once recording is false.
     */
    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            RecordServiceListener l = listener;
            if (l != null) {
                l.onAmplitude(amplitude);
                l.onTime(System.currentTimeMillis() - startTime, amplitude);
            }
            mainHandler.postDelayed(this, 100);
        }
    };

    public void readLoop(AudioRecord audioRecord, int bufferSize) {
        byte[] buffer = new byte[bufferSize];
        // Local copies keep this recording's paths even if a later startRecording replaces the
        // fields while this file converts.
        final String wav = wavPath;
        final String amr = outputPath;
        long dataLength = 0;
        try (FileOutputStream out = new FileOutputStream(wav)) {
            // Placeholder for the 44-byte WAV header, whose sizes are only known after the loop;
            // writeWavHeader overwrites it in place.
            out.write(new byte[44]);
            while (recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // A zero or error read writes nothing, and the loop tries again for as long as
                // recording lasts.
                if (read <= 0) {
                    continue;
                }
                out.write(buffer, 0, read);
                dataLength += read;
                amplitude = peak(buffer, read);
            }
        } catch (IOException e) {
            recording = false;
            notifyError(e.getMessage());
            return;
        } finally {
            // Runs on both exits, so the AudioRecord is stopped and released even after a write
            // error.
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                MLog.e("AudioRecordService", "stop: " + e.getMessage());
            }
            audioRecord.release();
        }
        // The duration is taken when the loop ends, before header writing and conversion, and it
        // is what onFinish reports.
        final long duration = System.currentTimeMillis() - startTime;
        try {
            writeWavHeader(wav, dataLength);
        } catch (IOException e) {
            notifyError(e.getMessage());
            return;
        }
        setState(RecordState.CONVERTING);
        // The completion is posted to the main looper, where it deletes the WAV, returns to IDLE
        // and reports the AMR path with the duration measured above.
        AmrConverter.convertWavAsync(wav, amr, listener, (path, d) -> mainHandler.post(() -> {
            new File(wav).delete();
            setState(RecordState.IDLE);
            if (listener != null) {
                listener.onFinish(path, duration);
            }
        }));
    }

    /**
     * The loudest sample of the chunk, 0 to 32767.
     */
    public static int peak(byte[] pcm, int length) {
        int max = 0;
        // Samples are 16-bit little-endian and a trailing odd byte is skipped. For example, low
        // byte 0x10 and high byte 0xFF give (short) -240, so the peak is 240.
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = Math.abs((short) ((pcm[i + 1] << 8) | (pcm[i] & 255)));
            if (sample > max) {
                max = sample;
            }
        }
        return max;
    }

    public static void writeWavHeader(String path, long dataLength) throws IOException {
        // Mono 16-bit at 16000 Hz gives 32000 bytes per second.
        long byteRate = SAMPLE_RATE * 2L;
        byte[] h = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
        // The RIFF size counts the 36 header bytes after this field plus the data, so one second
        // of audio (32000 bytes) gives 32036.
        putInt(h, 4, dataLength + 36);
        System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
        putInt(h, 16, 16);
        // Format 1 is PCM; offset 22 holds one channel, 32 the 2-byte block align and 34 the 16
        // bits per sample.
        h[20] = 1;
        h[22] = 1;
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        h[32] = 2;
        h[34] = 16;
        System.arraycopy("data".getBytes(), 0, h, 36, 4);
        putInt(h, 40, dataLength);
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            file.seek(0);
            file.write(h);
        }
    }

    /**
     * Writes the low 32 bits little-endian: 32036 (0x7D24) becomes 0x24, 0x7D, 0x00, 0x00.
     */
    public static void putInt(byte[] b, int offset, long value) {
        b[offset] = (byte) (value & 0xff);
        b[offset + 1] = (byte) ((value >> 8) & 0xff);
        b[offset + 2] = (byte) ((value >> 16) & 0xff);
        b[offset + 3] = (byte) ((value >> 24) & 0xff);
    }

    public void setState(final RecordState newState) {
        // The field changes at once on the calling thread; only the listener call is posted.
        state = newState;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onStateChange(newState);
            }
        });
    }

    public void notifyError(final String msg) {
        state = RecordState.IDLE;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onError(msg);
            }
        });
    }
}
