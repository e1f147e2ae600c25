/*
 * Supplies GifDecoder instances to the shared drawable base: the constructor passes a decoder
 * upward, and createDrawable builds a fresh decoder from reader and options.
 */
package app.gif;

import io.Reader;

import com.github.penfeizhou.animation.gif.decode.GifDecoder;

import framedecode.FrameDecoder.Options;

import app.animation.BaseDrawableFactory;

public class GifDrawableFactory extends BaseDrawableFactory<GifDecoder> {
    public GifDrawableFactory(GifDecoder d) {
        super(d);
    }

    @Override
    public GifDecoder createDrawable(Reader reader, Options options) {
        return new GifDecoder(reader, options);
    }
}
