/*
 * Reads an audio file's duration in milliseconds through Android's MediaExtractor, returning 0
 * when the path is empty, the file is missing or opening it throws IOException.
 */
package com.dorderix.mp3convert;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Mp3Utils {
    private static final String TAG = "Mp3Utils";
    /**
     * 获取音频的时间长度
     * @param filePath 音频地址
     * @return 音频的时间(ms)
     */
    public static long getDuration(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }

        if (!new File(filePath).exists()) {
            return 0;
        }

        MediaExtractor extractor = null;
        try {
            extractor = new MediaExtractor();
            extractor.setDataSource(filePath);
            MediaFormat  format = extractor.getTrackFormat(0);
            // Only track 0 is read; KEY_DURATION is in microseconds, so 3,500,000 becomes 3500 ms.
            return format.getLong(MediaFormat.KEY_DURATION) / 1000;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (extractor != null) {
                // Done in finally so the extractor is freed on both the return path and the
                // IOException path.
                extractor.release();
            }
        }
        return 0;
    }
}
