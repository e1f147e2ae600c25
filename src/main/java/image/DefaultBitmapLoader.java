/*
 * Opens a URL connection with 15-second connect and read timeouts and decodes the response stream
 * straight into a Bitmap. The connection is disconnected on every path. An empty url returns null
 * without any request, and any exception, including a malformed url, also returns null.
 */
package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the picture of a url; null on any failure.
 */
public class DefaultBitmapLoader implements BitmapLoader {

    public static final int TIMEOUT_MS = 15000;

    @Override
    public Bitmap load(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream itself returns null when the bytes are not a decodable image.
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
