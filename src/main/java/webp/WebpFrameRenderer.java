/*
 * Decodes WebP images frame by frame as a FrameDecoder subclass. parseCanvasRect runs first: it
 * reads all chunks, records the canvas size, alpha, background colour and loop count, and builds
 * one AnmfFrame per ANMF chunk or a single StillFrame for a still image. renderFrame then draws
 * each frame onto a full-canvas bitmap that is loaded from frameBuffer and written back to it, so
 * each call starts from the previous frame's result.
 */
package webp;

import decode.Frame;
import decode.FrameDecoder;
import loader.AnimationContext;
import webpio.ScratchBuffer;
import webpio.WebpReader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.github.penfeizhou.animation.io.Reader;

import java.io.IOException;
import java.util.List;

public class WebpFrameRenderer extends FrameDecoder<WebpReader, ScratchBuffer> {

    public final Paint clearPaint;
    public Paint paint;
    public boolean hasAlpha;
    public int canvasWidth;
    public int canvasHeight;
    public int loopCount;
    public int backgroundColor;
    public ScratchBuffer scratchBuffer;

    public WebpFrameRenderer(AnimationContext animationContext, FrameCallback frameCallback) {
        super(animationContext, frameCallback);
        // SRC mode makes this paint replace pixels instead of blending with them; it clears to
        // transparent unless parseCanvasRect sets the background colour.
        this.clearPaint = new Paint();
        this.clearPaint.setColor(Color.TRANSPARENT);
        this.clearPaint.setStyle(Paint.Style.FILL);
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    @Override
    public WebpReader createFrame(Reader stream) {
        return new WebpReader(stream);
    }

    @Override
    public int getLoopCount() {
        return loopCount;
    }

    @Override
    public ScratchBuffer getScratchBuffer() {
        // Created on first use and reused for every later frame.
        if (scratchBuffer == null) {
            scratchBuffer = new ScratchBuffer();
        }
        return scratchBuffer;
    }

    @Override
    public void renderFrame(Frame frame) {
        if (frame == null) {
            return;
        }
        // The bitmap covers the whole canvas scaled down by sampleSize: a 400x300 canvas at
        // sampleSize 2 gives a 200x150 bitmap.
        Bitmap frameBitmap = obtainBitmap(
                fullRect.width() / sampleSize,
                fullRect.height() / sampleSize);
        Canvas canvas = cachedCanvas.get(frameBitmap);
        if (canvas == null) {
            canvas = new Canvas(frameBitmap);
            cachedCanvas.put(frameBitmap, canvas);
        }
        // Rewinding before the copy restores the last drawn image from the start of the buffer.
        frameBuffer.rewind();
        frameBitmap.copyPixelsFromBuffer(frameBuffer);
        int frameNumber = frameIndex;
        // The first frame starts from a cleared canvas: transparent when the image has alpha,
        // otherwise the ANIM background colour.
        if (frameNumber == 0) {
            if (hasAlpha) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC);
            } else {
                canvas.drawColor(backgroundColor, PorterDuff.Mode.SRC);
            }
        } else if (frames.get(frameNumber - 1) instanceof AnmfFrame) {
            AnmfFrame lastFrame = (AnmfFrame) frames.get(frameNumber - 1);
            if (lastFrame.disposeToBackground) {
                // Positions are stored halved, hence the doubling: frameX 10 and frameWidth 50 at
                // sampleSize 2 clear the span from 10 to 35.
                canvas.drawRect(
                        ((float) (lastFrame.frameX * 2)) / sampleSize,
                        ((float) (lastFrame.frameY * 2)) / sampleSize,
                        ((float) (lastFrame.frameX * 2 + lastFrame.frameWidth)) / sampleSize,
                        ((float) (lastFrame.frameY * 2 + lastFrame.frameHeight)) / sampleSize,
                        clearPaint
                );
            }
        }
        Bitmap blurBitmap = null;
        // A scratch bitmap the size of this frame is obtained only when the frame has a positive
        // width and height; otherwise frame.draw receives null.
        if (frame.frameWidth > 0 && frame.frameHeight > 0) {
            blurBitmap = obtainBitmap(
                    frame.frameWidth / sampleSize,
                    frame.frameHeight / sampleSize
            );
        }
        recycleBitmap(frame.draw(
                canvas,
                this.paint,
                sampleSize,
                blurBitmap,
                getScratchBuffer()
        ));
        // Once drawing ends, both the bitmap returned by draw and the scratch bitmap go back
        // through recycleBitmap.
        recycleBitmap(blurBitmap);
        frameBuffer.rewind();
        // Writing the result back to frameBuffer lets the next frame, and its dispose step, build
        // on this one.
        frameBitmap.copyPixelsToBuffer(frameBuffer);
        recycleBitmap(frameBitmap);
    }


    @Override
    public android.graphics.Rect parseCanvasRect(WebpReader stream) throws IOException {
        boolean animated = false;
        boolean vp8x = false;
        List<WebpChunk> chunks = WebpChunkParser.readChunks(stream);
        for (WebpChunk chunk : chunks) {
            if (chunk instanceof Vp8xChunk) {
                Vp8xChunk vp8xChunk = (Vp8xChunk) chunk;
                canvasWidth = vp8xChunk.canvasWidth;
                canvasHeight = vp8xChunk.canvasHeight;
                hasAlpha = vp8xChunk.hasAlpha();
                vp8x = true;
            } else if (chunk instanceof AnimationChunk) {
                AnimationChunk animationChunk = (AnimationChunk) chunk;
                backgroundColor = animationChunk.backgroundColor;
                loopCount = animationChunk.loopCount;
                animated = true;
            } else if (chunk instanceof AnmfChunk) {
                AnmfChunk anmfChunk = (AnmfChunk) chunk;
                frames.add(new AnmfFrame(
                        stream,
                        anmfChunk
                ));
            }
        }
        if (!animated) {
            // With neither ANIM nor VP8X present, BitmapFactory reads only the bounds, which gives
            // the size without decoding any pixels.
            if (!vp8x) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(stream.toInputStream(), null, options);
                canvasWidth = options.outWidth;
                canvasHeight = options.outHeight;
            }
            frames.add(new StillFrame(
                    stream,
                    canvasWidth,
                    canvasHeight
            ));
            // A still image plays once.
            loopCount = 1;
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        if (!hasAlpha) {
            // Without alpha, dispose-to-background fills with the background colour instead of
            // making the area transparent.
            clearPaint.setColor(backgroundColor);
        }
        return new android.graphics.Rect(0, 0, canvasWidth, canvasHeight);
    }

    @Override
    public void onRecycle() {

    }
}
