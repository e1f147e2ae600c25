// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served by Maven Central): the images and
// texts that replace a movie's named layers, kept by layer key.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.HashMap;

public class SVGADynamicEntity {
    private final HashMap<String, Bitmap> dynamicImage = new HashMap<>();
    private final HashMap<String, String> dynamicImageUrl = new HashMap<>();
    private final HashMap<String, String> dynamicText = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    public void setDynamicImage(String url, String forKey) {
        dynamicImageUrl.put(forKey, url);
    }

    public void setDynamicText(String text, String forKey) {
        dynamicText.put(forKey, text);
    }

    public HashMap<String, Bitmap> getDynamicImage() {
        return dynamicImage;
    }

    public HashMap<String, String> getDynamicImageUrl() {
        return dynamicImageUrl;
    }

    public HashMap<String, String> getDynamicText() {
        return dynamicText;
    }
}
