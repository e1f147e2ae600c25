/*
 * Reads an ANIM chunk: a four-byte background colour followed by a short loop count.
 * WebpFrameRenderer copies both values into its own fields.
 */
package webp;

import webpio.WebpReader;

import java.io.IOException;

/**
 * Animation
 */

public class AnimationChunk extends WebpChunk {
    public final static int animFourCC = fourCCToInt("ANIM");
    public int backgroundColor;
    public int loopCount;

    @Override
    public void readPayload(WebpReader reader) throws IOException {
        //画布背景色
        backgroundColor = reader.readInt();
        //循环次数
        loopCount = reader.readShort();
    }

}
