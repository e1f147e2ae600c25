/*
 * Marks the ALPH chunk type, so WebpChunkParser can recognise alpha data by its tag.
 */
package webp;

/**
 * Alpha
 */

public class AlphaChunk extends WebpChunk {
    public final static int alphaFourCC = fourCCToInt("ALPH");
}
