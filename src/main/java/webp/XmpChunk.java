package webp;

/**
 * XMP
 */

public class XmpChunk extends WebpChunk {

    /**
     * The trailing space pads the tag to four characters. Nothing of the payload is read.
     */
    public final static int xmpFourCC = fourCCToInt("XMP ");
}
