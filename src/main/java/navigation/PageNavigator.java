package navigation;

import android.net.http.HttpResponseCache;

import com.app.util.FileUtil;
import com.app.util.MLog;

import java.io.File;

/**
 * After the cache files are deleted: the HTTP response cache (the "http" folder of the package
 * cache, where downloaded animations are cached) is opened afresh, so it keeps caching instead of
 * pointing at deleted files.
 */
public class PageNavigator {

    public static final long HTTP_CACHE_SIZE = 128L * 1024 * 1024;

    public void reset() {
        try {
            HttpResponseCache installed = HttpResponseCache.getInstalled();
            if (installed == null) {
                return;
            }
            installed.close();
            String path = FileUtil.getPakageCachePath();
            if (path != null) {
                HttpResponseCache.install(new File(path, "http"), HTTP_CACHE_SIZE);
            }
        } catch (Exception e) {
            MLog.e("cache", "reset http cache failed: " + e.getMessage());
        }
    }
}
