/*
 * Marks the VP8 chunk tag; the trailing space fills out the four characters.
 */
package webp;

/**
 * Vp8 chunk
 */

public class Vp8Chunk extends WebpChunk {
    public final static int vp8FourCC = fourCCToInt("VP8 ");
}
