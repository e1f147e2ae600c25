// Stand-in for the AMR-NB encoder (io.kvh.media.amr, a native library not served by Maven
// Central): hands each 160-sample 8 kHz frame to the platform's AMR-NB encoder (MediaCodec
// "audio/3gpp") at the bit rate of the mode asked for, and gives back the encoded frame. Where the
// platform has no such encoder (as under Robolectric), init() fails and callers take their failure
// path.
package io.kvh.media.amr;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AmrEncoder {
    public enum Mode {
        MR475, MR515, MR59, MR67, MR74, MR795, MR102, MR122, MRDTX
    }

    private static final int[] BIT_RATES = {4750, 5150, 5900, 6700, 7400, 7950, 10200, 12200, 12200};
    private static final long FRAME_US = 20000;
    private static final long TIMEOUT_US = 20000;

    private static MediaCodec codec;
    private static int codecMode = -1;
    private static long presentationUs;

    public static synchronized void init(int dtx) {
        exit();
        try {
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_NB);
        } catch (IOException | RuntimeException e) {
            codec = null;
            throw new IllegalStateException("AMR-NB encoder not available", e);
        }
    }

    /** Encodes one frame of 160 samples; returns the bytes written to out, 0 while the codec holds them. */
    public static synchronized int encode(int mode, short[] in, byte[] out) {
        if (codec == null) {
            return -1;
        }
        if (codecMode != mode) {
            if (codecMode != -1) {
                codec.stop();
            }
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, 8000, 1);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATES[Math.max(0, Math.min(mode, BIT_RATES.length - 1))]);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            codecMode = mode;
        }
        int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
        if (inIndex >= 0) {
            ByteBuffer input = codec.getInputBuffer(inIndex);
            input.clear();
            for (short sample : in) {
                input.put((byte) sample);
                input.put((byte) (sample >> 8));
            }
            codec.queueInputBuffer(inIndex, 0, in.length * 2, presentationUs, 0);
            presentationUs += FRAME_US;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int written = 0;
        int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
        while (outIndex >= 0) {
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0
                    && written + info.size <= out.length) {
                ByteBuffer output = codec.getOutputBuffer(outIndex);
                output.position(info.offset);
                output.get(out, written, info.size);
                written += info.size;
            }
            codec.releaseOutputBuffer(outIndex, false);
            outIndex = codec.dequeueOutputBuffer(info, 0);
        }
        return written;
    }

    public static synchronized void exit() {
        if (codec != null) {
            try {
                if (codecMode != -1) {
                    codec.stop();
                }
            } catch (IllegalStateException e) {
                // already stopped
            }
            codec.release();
        }
        codec = null;
        codecMode = -1;
        presentationUs = 0;
    }
}
