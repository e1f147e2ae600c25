/*
 * Marks the VP8L chunk type, so WebpChunkParser can recognise it.
 */
package webp;

/**
 * Vp8l chunk
 */

public class Vp8lChunk extends WebpChunk {

    public final static int vp8lFourCC = fourCCToInt("VP8L");
}
