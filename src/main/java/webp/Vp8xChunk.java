/*
 * Reads a VP8X header chunk: a flag byte, then the canvas width and height that WebpChunkParser
 * and WebpFrameRenderer use.
 */
package webp;

import webpio.WebpReader;

import java.io.IOException;

/**
 * VP8X
 */

public class Vp8xChunk extends WebpChunk {
    public final static int vp8xFourCC = fourCCToInt("VP8X");
    public byte flags;
    public int canvasWidth, canvasHeight;

    @Override
    public void readPayload(WebpReader reader) throws IOException {
        flags = reader.peek();
        reader.skip(3);
        this.canvasWidth = reader.readSize();
        this.canvasHeight = reader.readSize();
    }

    /**
     * 图片是否有Alpha通道
     */
    public boolean hasAlpha() {
        // Bit 4 (0x10) marks alpha and bit 1 (0x02) marks animation; a flags value of 0x12 sets
        // both.
        return (flags & (1 << 4)) == 1 << 4;
    }

    /**
     * 图片是动图
     */
    public boolean isAnimated() {
        return (flags & (1 << 1)) == (1 << 1);
    }
}
