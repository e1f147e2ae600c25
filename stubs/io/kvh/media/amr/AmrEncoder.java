// Stand-in for the AMR-NB encoder (io.kvh.media.amr, a native library not served by Maven
// Central): no native encoder is present, so init() fails and callers take their failure path.
package io.kvh.media.amr;

public class AmrEncoder {
    public enum Mode {
        MR475, MR515, MR59, MR67, MR74, MR795, MR102, MR122, MRDTX
    }

    public static void init(int dtx) {
        throw new IllegalStateException("AMR encoder not available");
    }

    public static int encode(int mode, short[] in, byte[] out) {
        return -1;
    }

    public static void exit() {
    }
}
