/*
 * Splits a WebP byte stream into typed chunks. readChunks and isAnimatedWebp both check the RIFF
 * and WEBP tags, skip the four bytes between them, then call readChunk until no bytes are left.
 * readChunk reads each chunk's tag and size, picks a class by tag and lets that class parse its
 * payload. WebpFormatException reports a bad header.
 */
package webp;

import webpio.WebpReader;

import com.github.penfeizhou.animation.io.Reader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * WEBP Data Stream
 * <p>
 * "RIFF" : 4 bytes
 * skipped : 4 bytes
 * "WEBP" : 4 bytes
 * Chunks ...
 */

public class WebpChunkParser {
    /**
     * 将编码后的数据流解析为块
     */
    public static List<WebpChunk> readChunks(WebpReader reader) throws IOException {
        if (!reader.matchFourCC("RIFF")) {
            throw new WebpFormatException();
        }
        reader.skip(4);
        if (!reader.matchFourCC("WEBP")) {
            throw new WebpFormatException();
        }
        List<WebpChunk> chunks = new ArrayList<>();
        // Each readChunk call has to consume its whole chunk, because this loop stops only when
        // the reader runs out of bytes.
        while (reader.available() > 0) {
            chunks.add(readChunk(reader));
        }
        return chunks;
    }

    /**
     * 快速检测是否是WEBP动图
     */
    public static boolean isAnimatedWebp(Reader reader) {
        WebpReader webpReader;
        if (reader instanceof WebpReader) {
            webpReader = (WebpReader) reader;
        } else {
            webpReader = new WebpReader(reader);
        }
        try {
            if (!webpReader.matchFourCC("RIFF")) {
                return false;
            }
            webpReader.skip(4);
            if (!webpReader.matchFourCC("WEBP")) {
                return false;
            }
            // Stops at the first VP8X chunk; a stream without one is read to the end and reports
            // false.
            while (webpReader.available() > 0) {
                WebpChunk chunk = readChunk(webpReader);
                if (chunk instanceof Vp8xChunk) {
                    return ((Vp8xChunk) chunk).isAnimated();
                }
            }
        } catch (IOException e) {
            // A bad header returns false quietly; other read errors are printed and also return
            // false.
            if (!(e instanceof WebpFormatException)) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static WebpChunk readChunk(WebpReader reader) throws IOException {
        // The position is taken before the tag and size are read, so offset points at the chunk
        // header.
        int headerOffset = reader.position();
        int fourCC = reader.readFourCC();
        WebpChunk chunk;
        int size = reader.readInt();
        if (Vp8xChunk.vp8xFourCC == fourCC) {
            chunk = new Vp8xChunk();
        } else if (AnimationChunk.animFourCC == fourCC) {
            chunk = new AnimationChunk();
        } else if (AnmfChunk.anmfFourCC == fourCC) {
            chunk = new AnmfChunk();
        } else if (AlphaChunk.alphaFourCC == fourCC) {
            chunk = new AlphaChunk();
        } else if (Vp8Chunk.vp8FourCC == fourCC) {
            chunk = new Vp8Chunk();
        } else if (Vp8lChunk.vp8lFourCC == fourCC) {
            chunk = new Vp8lChunk();
        } else if (IccpChunk.iccpFourCC == fourCC) {
            chunk = new IccpChunk();
        } else if (XmpChunk.xmpFourCC == fourCC) {
            chunk = new XmpChunk();
        } else if (ExifChunk.exifFourCC == fourCC) {
            chunk = new ExifChunk();
        } else {
            // An unknown tag still gets a plain WebpChunk, so it appears in the list instead of
            // failing.
            chunk = new WebpChunk();
        }
        // payloadSize is set before parse because AnmfChunk.readPayload uses it to bound its
        // nested chunks.
        chunk.payloadSize = size;
        chunk.offset = headerOffset;
        chunk.parse(reader);
        return chunk;
    }

    public static class WebpFormatException extends IOException {
        public WebpFormatException() {
            super("WebP Format error");
        }
    }
}
