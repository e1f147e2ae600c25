/*
 * Maps between file paths, mime strings and the integer media types used by the picture picker: 1
 * for images, 2 for video, 3 for audio and 0 for all. Mime checks are prefix or exact string
 * tests, and path checks look only at the text, never the file contents. Empty or failing input
 * falls back to image values such as image/jpeg or .png.
 */
package picture.util;

import android.content.Context;
import android.text.TextUtils;

import com.luck.picture.lib.R;

import java.io.File;

public final class PictureMimeUtils {

    public static String getDefaultImageMime() {
        return "image/jpeg";
    }

    public static String getWebpMime() {
        return "image/webp";
    }

    public static String getBmpMime() {
        return "image/bmp";
    }

    /**
     * Default mime type for a media type from getMediaType
     */
    public static String getDefaultMimeType(int mediaType) {
        // The cases follow getVideoType and getAudioType; any other value, the all type 0
        // included, gives image/jpeg.
        switch (mediaType) {
            case 2:
                return "video/mp4";
            case 3:
                return "audio/mpeg";
            default:
                return "image/jpeg";
        }
    }

    /**
     * "image/" plus the file name's extension
     */
    public static String getMimeType(String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                String fileName = file.getName();
                // The extension is not checked, e.g. /sd/a/photo.png gives image/png, and a name
                // with no dot gives image/ plus the whole name, since lastIndexOf returns -1 and
                // substring(0) keeps it all.
                return "image/" + (fileName.substring(fileName.lastIndexOf(".") + 1));
            } else {
                return getDefaultImageMime();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return getDefaultImageMime();
        }
    }

    /**
     * "." plus the file name's extension, or ".png" when the file name has no '.'
     */
    public static String getFileExtension(String url) {
        try {
            int i = url.lastIndexOf("/");
            int dotIndex = url.lastIndexOf(".");
            return dotIndex > i ? "." + url.substring(dotIndex + 1) : ".png";
        } catch (Exception e) {
            e.printStackTrace();
            return ".png";
        }
    }

    public static boolean isUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        // Only the prefix is tested, so any path starting with http or /http counts, with or
        // without the s.
        return path.startsWith("http") || path.startsWith("https")
                || path.startsWith("/http") || path.startsWith("/https");
    }

    public static boolean isContentUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.startsWith("content://");
    }

    public static boolean isSameMediaType(String mimeType1, String mimeType2) {
        return getMediaType(mimeType1) == getMediaType(mimeType2);
    }

    public static int getMediaType(String mimeType) {
        // Any non-empty type that is not video or audio, and any empty or null type, counts as an
        // image, so isSameMediaType treats null and image/png as equal.
        if (!TextUtils.isEmpty(mimeType)) {
            if (mimeType.startsWith("video")) {
                return getVideoType();
            }
            if (mimeType.startsWith("audio")) {
                return getAudioType();
            }
            return getImageType();
        }
        return getImageType();
    }

    public static int getAllType() {
        return 0;
    }

    public static int getImageType() {
        return 1;
    }

    public static int getVideoType() {
        return 2;
    }

    @Deprecated
    public static int getAudioType() {
        return 3;
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isJpg(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return false;
        }
        // A prefix test on image/jpg, so image/jpeg does not match.
        return mimeType.startsWith("image/jpg");
    }

    public static boolean isGif(String mineType) {
        // Exact match on two spellings only; other casings or a value with parameters return
        // false.
        return mineType != null && (mineType.equals("image/gif") || mineType.equals("image/GIF"));
    }

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio");
    }

    /**
     * Error text for a failed video, audio or image
     */
    public static String getErrorMessage(Context context, String mimeType) {
        // Strings come from the application context; video and audio are tested first, and every
        // other type, null included, gets the generic picture error.
        Context appContext = context.getApplicationContext();
        if (isVideo(mimeType)) {
            return appContext.getString(R.string.picture_video_error);
        }
        if (isAudio(mimeType)) {
            return appContext.getString(R.string.picture_audio_error);
        }
        return appContext.getString(R.string.picture_error);
    }

    public static boolean isImageFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Case-sensitive suffix tests on the path text; a listed form such as .JPEG matches,
            // but other mixes such as .Jpg do not.
            return
                    path.endsWith(".PNG") || (path.endsWith(".png")
                            || path.endsWith(".jpeg")) || path.endsWith(".gif")
                            || path.endsWith(".GIF") || path.endsWith(".jpg")
                            || path.endsWith(".webp") || path.endsWith(".WEBP")
                            || path.endsWith(".JPEG") || path.endsWith(".bmp");
        }
        return false;
    }

}
