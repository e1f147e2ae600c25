/*
 * Marks the ICCP chunk type, so WebpChunkParser can recognise colour profiles.
 */
package webp;

/**
 * Iccp
 */

public class IccpChunk extends WebpChunk {
    public final static int iccpFourCC = fourCCToInt("ICCP");
}
