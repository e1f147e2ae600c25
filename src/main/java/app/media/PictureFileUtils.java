/*
 * Copies image data between content URIs and local files: one helper writes a file out to a URI,
 * the other returns a local cached copy of a URI. The cache lookup first asks the resolver held in
 * the selection config, if one is set. It then reuses an existing file named from the URI and
 * target size, and only streams the content when no such file exists.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureSelectionConfig;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import app.engine.UriPathResolver;
import app.stream.ByteSource;
import app.stream.SourceWrapper;

public class PictureFileUtils {

    /**
     * Any exception, including a failed open or write, is printed and reported as false.
     */
    public static boolean copyUriToFile(Context context,File cameraFile,Uri uri){
        try {
            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
            return FileStreamUtils.writeToFile(cameraFile, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getCachePathFromUri(Context context, String uri, int w, int h, String folderName, String displayName) {
        UriPathResolver resolver = PictureSelectionConfig.lK109;
        if (resolver != null) {
            String path = resolver.resolve(context, uri);
            // A null or empty resolved path falls through to the local cache below.
            if (!TextUtils.isEmpty(path)) return path;
        }

        ByteSource source = null;
        try {
            Uri uri_ = Uri.parse(uri);
            String newFireName = CacheNameUtils.scaleSource(uri, w, h);
            String path = FileStreamUtils.buildCachePath(context, newFireName, folderName, displayName);
            File outFile = new File(path);
            // An earlier copy for the same URI and size is reused without opening the input again.
            if (outFile.exists()) {
                return path;
            }
            InputStream inputStream = context.getContentResolver().openInputStream(uri_);
            // A null stream throws here, and the catch turns that into a null result.
            Objects.requireNonNull(inputStream);
            source = SourceWrapper.buffer(SourceWrapper.source(inputStream));
            if (FileStreamUtils.writeSourceToFile(source, outFile)) {
                return path;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // the source is closed on every path once it has been opened
            if (source != null && source.isOpen()) FileStreamUtils.closeQuietly(source);
        }


    }

}
