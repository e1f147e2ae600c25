/*
 * Reads one ANMF animation frame: its position, size, duration and flag byte, then the image and
 * alpha chunks nested inside it, keeping the last chunk of each kind that it finds.
 */
package webp;

import webpio.WebpReader;

import java.io.IOException;

/**
 * Frame
 */

public class AnmfChunk extends WebpChunk {
    public final static int anmfFourCC = fourCCToInt("ANMF");
    public int frameWidth;
    public int frameHeight;
    public int frameX;
    public int frameY;
    public int frameDuration;
    public Vp8lChunk vp8lChunk;
    public Vp8Chunk vp8Chunk;
    public AlphaChunk alphaChunk;
    public byte flags;

    @Override
    public void readPayload(WebpReader reader) throws IOException {
        //读取帧参数前的剩余可读字节数
        int left = reader.available();
        //移动过的宽度/ 2
        this.frameX = reader.readUInt24();
        //移动过的高度/ 2
        this.frameY = reader.readUInt24();
        this.frameWidth = reader.readSize();
        this.frameHeight = reader.readSize();
        //每帧暂停时间
        this.frameDuration = reader.readUInt24();
        //每帧附加参数(是否叠加之前的图层和是否清除画布为纯色)
        this.flags = reader.peek();


        //减去本块长度，得到本块读完时的剩余字节数，子块读到这里为止。
        long offset = left - payloadSize;
        // Example: 100 bytes left at entry and a payloadSize of 60 give an offset of 40, so nested
        // chunks are read until only 40 bytes remain; chunk types other than these three are
        // parsed and then dropped.
        while (reader.available() > offset) {
            WebpChunk chunk = WebpChunkParser.readChunk(reader);
            if (chunk instanceof AlphaChunk) {
                this.alphaChunk = (AlphaChunk) chunk;
            } else if (chunk instanceof Vp8Chunk) {
                this.vp8Chunk = (Vp8Chunk) chunk;
            } else if (chunk instanceof Vp8lChunk) {
                this.vp8lChunk = (Vp8lChunk) chunk;
            }
        }
    }

    /**
     * true: 不会动态叠加图层
     */
    public boolean isBlendingDisabled() {
        // Tests bit 1 (value 2); a flags value of 0x03 makes both this method and
        // isDisposeToBackground return true.
        return (flags & 2) == 2;
    }

    /**
     * 逐帧清除画布为纯色
     */
    public boolean isDisposeToBackground() {
        return (flags & 1) == 1;
    }
}
