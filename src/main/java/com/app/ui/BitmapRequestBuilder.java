package com.app.ui;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Makes a blurred copy of a bitmap: shrunk by sampleSize first (cheaper and softer), then box
 * blurred three times (close to a Gaussian) with the given radius ("width").
 */
public class BitmapRequestBuilder {
    private Bitmap source;
    private int radius;
    private int sampleSize = 1;

    private BitmapRequestBuilder() {
    }

    public static BitmapRequestBuilder with(Context context) {
        return new BitmapRequestBuilder();
    }

    public BitmapRequestBuilder source(Bitmap source) {
        this.source = source;
        return this;
    }

    /** the blur radius in pixels of the shrunk bitmap */
    public BitmapRequestBuilder width(int radius) {
        this.radius = radius;
        return this;
    }

    public BitmapRequestBuilder sampleSize(int sampleSize) {
        this.sampleSize = Math.max(1, sampleSize);
        return this;
    }

    public Bitmap build() {
        int w = Math.max(1, source.getWidth() / sampleSize);
        int h = Math.max(1, source.getHeight() / sampleSize);
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, radius, true);
            boxBlur(tmp, pixels, h, w, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One box blur along rows (horizontal) or columns, reading in and writing out; dims are the
     * length of a line (len) and the number of lines (lines) in that direction.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int r, boolean horizontal) {
        int w = horizontal ? len : lines;
        int window = r * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(Math.min(Math.max(i, 0), len - 1), line, w, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[index(i, line, w, horizontal)] = ((a / window) << 24) | ((red / window) << 16)
                        | ((g / window) << 8) | (b / window);
                int add = in[index(Math.min(i + r + 1, len - 1), line, w, horizontal)];
                int drop = in[index(Math.max(i - r, 0), line, w, horizontal)];
                a += (add >>> 24) - (drop >>> 24);
                red += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    private static int index(int pos, int line, int w, boolean horizontal) {
        return horizontal ? line * w + pos : pos * w + line;
    }
}
