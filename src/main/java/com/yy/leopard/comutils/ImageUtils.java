package com.yy.leopard.comutils;

import android.content.Context;
import android.widget.ImageView;

import imageloader.ImageLoader;

public class ImageUtils {
    /**
     * Loads a user's head photo round; while it loads, or when there is none, the default of the
     * user's sex shows (0 man, else woman).
     */
    public static void loadUserIcon(int sex, String url, Context context, ImageView imageView, int manDefault, int womanDefault) {
        int placeholder = sex == 0 ? manDefault : womanDefault;
        ImageLoader.getInstance().loadCircleImage(context, url, imageView, placeholder, placeholder);
    }
}
