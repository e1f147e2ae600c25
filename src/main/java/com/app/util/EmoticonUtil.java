/*
 * Loads the emoticon list from assets once into a read-only map keyed by tag, keeping file order.
 * Each emoticon picture is decoded from assets on demand and kept in an LRU cache.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.app.model.protocol.bean.Emoticon;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's built-in emoticons: the list shipped in assets (emoticon/emoticons.json, entries of
 * tag such as "[smile]" and the picture's asset file), in order, by tag; and their pictures.
 */
public class EmoticonUtil {
    public static final String CONFIG = "emoticon/emoticons.json";

    private static Map<String, Emoticon> emoticonMap;
    /**
     * LruCache counts entries here, since sizeOf is not overridden, so 64 means 64 bitmaps
     * whatever their size.
     */
    private static final LruCache<String, Bitmap> BITMAPS = new LruCache<>(64);

    public static synchronized Map<String, Emoticon> getEmoticonMap(Context context) {
        // The null check runs under the class lock, so concurrent first callers read the asset
        // only once.
        if (emoticonMap == null) {
            Map<String, Emoticon> map = new LinkedHashMap<>();
            try {
                InputStream in = context.getAssets().open(CONFIG);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                in.close();
                List<Emoticon> list = JSON.parseArray(out.toString("UTF-8"), Emoticon.class);
                if (list != null) {
                    for (Emoticon emoticon : list) {
                        // Entries without a tag are skipped; for a repeated tag the later entry
                        // replaces the value, but the tag keeps its first position.
                        if (emoticon != null && emoticon.getTag() != null) map.put(emoticon.getTag(), emoticon);
                    }
                }
            } catch (Exception e) {
                MLog.i("emoticon", "no emoticon list: " + e.getMessage());
            }
            // Set even after a failure, so a missing or unreadable list is cached as an empty map
            // and not read again.
            emoticonMap = Collections.unmodifiableMap(map);
        }
        return emoticonMap;
    }

    /** the emoticon picture of an asset file, or null */
    public static Bitmap getBitmapByFile(Context context, String file) {
        Bitmap bitmap = BITMAPS.get(file);
        if (bitmap != null) return bitmap;
        try {
            InputStream in = context.getAssets().open(file);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            return null;
        }
        // A failed decode is not cached, so that file is tried again on the next call.
        if (bitmap != null) BITMAPS.put(file, bitmap);
        return bitmap;
    }
}
