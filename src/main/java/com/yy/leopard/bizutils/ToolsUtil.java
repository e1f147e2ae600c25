/*
 * Shows short toasts on the app context and plays svga animations from a url. toast, showMessage
 * and N do nothing but forward to showToast.
 */
package com.yy.leopard.bizutils;

import android.text.TextUtils;
import android.widget.Toast;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

/**
 * Toasts and small view helpers.
 */
public class ToolsUtil {

    public static void showToast(String msg) {
        // Null or empty text shows nothing rather than a blank toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(String msg) {
        showToast(msg);
    }

    public static void showMessage(String msg) {
        showToast(msg);
    }

    public static void N(String msg) {
        showToast(msg);
    }

    /**
     * Plays the svga animation at url in the view, looping unless playOnce.
     */
    public static void loadSvgaImage(final SVGAImageView svgaImageView, String url, final boolean playOnce) {
        // A null view or an empty url returns without starting any load.
        if (svgaImageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // new URL throws MalformedURLException for a bad url; the catch prints it and nothing
            // plays.
            new SVGAParser(svgaImageView.getContext()).decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // On SVGAImageView a loop count of 0 repeats without end, while 1 plays once.
                    svgaImageView.setLoops(playOnce ? 1 : 0);
                    svgaImageView.setVideoItem(videoItem);
                    svgaImageView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
