package com.dorderix.mp3convert;

public class Mp3Encoder {
    static {
        // The native library must load before any native method below is called; a missing library
        // fails here when the class is first used.
        System.loadLibrary("mp3");
    }

    /**
     * 初始化(输入采样率，输入通道数，输出采样率，比特率(默认质量7))
     * @param inSampleRate 输入采样率
     * @param inChannels 通道个数
     * @param outSampleRate 输出采样率
     * @param outBitrate 比特率
     */
    public static void init(int inSampleRate, int inChannels, int outSampleRate, int outBitrate) {
        // 默认质量为7
        init(inSampleRate, inChannels, outSampleRate, outBitrate, 7);
    }

    /**
     * 初始化(输入采样率，输入通道数，输出采样率，比特率，质量)
     * @param inSampleRate 输入采样率
     * @param inChannels 通道个数
     * @param outSampleRate 输出采样率
     * @param outBitrate 比特率
     * @param quality 质量
     */
    public static native void init(int inSampleRate, int inChannels, int outSampleRate, int outBitrate, int quality);

    /**
     * Returns the number of MP3 bytes written into mp3buf for the given count of samples per
     * channel.
     */
    public static native int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf);

    /**
     * Writes the encoder's remaining buffered bytes into mp3buf and returns how many were written.
     */
    public static native int flush(byte[] mp3buf);

    public static native void close();
}
