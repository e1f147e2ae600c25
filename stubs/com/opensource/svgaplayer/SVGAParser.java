// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served by Maven Central): the SVGA
// movie decoder is not present. A movie of the app's assets (which the tree doesn't hold) decodes
// to one with nothing to draw, so it plays at once; a download reports an error to its completion.
package com.opensource.svgaplayer;

import android.content.Context;

import com.opensource.svgaplayer.utils.SVGARect;

import java.net.URL;

public class SVGAParser {
    private final Context context;
    private int frameWidth;
    private int frameHeight;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public void setFrameSize(int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        if (callback != null) {
            callback.onComplete(new SVGAVideoEntity(new SVGARect(0, 0, 0, 0), 0, 0));
        }
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        if (callback != null) {
            callback.onError();
        }
    }
}
