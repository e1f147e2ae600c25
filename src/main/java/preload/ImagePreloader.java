package preload;

import android.content.Context;
import android.text.TextUtils;

import com.app.util.FileUtil;

import java.io.File;

/**
 * Preloading of the swiped video pages: preloading pauses while the pager scrolls and resumes,
 * from the page it stops on, when the pager is idle again. A video already in the cache plays
 * from its cached file.
 */
public class ImagePreloader {

    private static volatile ImagePreloader instance;

    private final Context context;
    /** Preloading runs only while the pager is idle. */
    private boolean isStartPreload = true;
    private int currentPosition = -1;
    private boolean reverseScroll;

    private ImagePreloader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ImagePreloader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImagePreloader.class) {
                if (instance == null) {
                    instance = new ImagePreloader(context);
                }
            }
        }
        return instance;
    }

    /** The pager stopped on position: preloading resumes from there. */
    public void onScrollIdle(int position, boolean isReverseScroll) {
        currentPosition = position;
        reverseScroll = isReverseScroll;
        isStartPreload = true;
    }

    /** The pager is being dragged or settling: preloading pauses. */
    public void onScrolling(int position, boolean isReverseScroll) {
        currentPosition = position;
        reverseScroll = isReverseScroll;
        isStartPreload = false;
    }

    /** The cached file of url when it is already there, else url itself. */
    public String getPlayUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        File file = FileUtil.getVideoCacheFile(url);
        if (file != null && file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        return url;
    }

    public void release() {
        isStartPreload = true;
        currentPosition = -1;
        reverseScroll = false;
    }
}
