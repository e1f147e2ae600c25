/*
 * Keeps a disk cache of successful JSON API responses, keyed by a trimmed form of the request URL.
 * cache writes the JSON to a new numbered file, then records that file's path against the key in a
 * LimitedAgeMemoryCache together with the response's expiry, deleting any file the key pointed to
 * before. hit reads the mapped file back as bytes. hit, cache and deleteCacheDataDir touch the
 * path map under one fair lock, while file names come from a synchronized counter; the single
 * instance lives in Instance.httpCacheModel.
 */
package com.app.model.net;

import android.text.TextUtils;

import com.app.model.protocol.CoreProtocol;
import com.app.util.FileUtil;
import com.app.util.LimitedAgeMemoryCache;
import com.app.util.MLog;
import com.app.util.MReentrantLock;
import com.app.util.WeexUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class HttpCacheModel {

    /**
     * Fair lock guarding cacheModes; file writes happen outside it.
     */
    private MReentrantLock reentrantLock = new MReentrantLock(true);
    /**
     * Counter behind getUniqueFileName; it starts at 0 each time the object is built, so names
     * repeat across runs.
     */
    private int fileIndex = 0;
    private String cacheDir;
    /**
     * Maps a cache key to the path of its data file, with an expiry per entry.
     */
    private LimitedAgeMemoryCache<String> cacheModes = new LimitedAgeMemoryCache<>();

    public void cache(String url, Object data, String json) {
        // Only CoreProtocol results without error are cached; any other object type is ignored.
        if (data instanceof CoreProtocol) {
            CoreProtocol protocol = (CoreProtocol) data;
            boolean isSuccess = protocol.isErrorNone();
            if (!isSuccess) {
                return;
            }
            long expiredAt = protocol.getExpired_at();
            if (MLog.debug) {
                MLog.i("apicache", "Expired_at: " + expiredAt + " url:" + url);
            }
            cache(url, expiredAt, json);
        }
    }

    public void cache(String url, long expiredAt, String json) {
        // expiredAt is compared in seconds: with the clock at 1000 s, an expiry of 1000 is dropped
        // and 1001 is kept, and 0 means no caching.
        if (expiredAt == 0 || expiredAt < System.currentTimeMillis() / 1000 + 1) {
            return;
        }
        String key = getCacheKeyByUrl(url);
        if (TextUtils.isEmpty(key)) {
            MLog.i("apicache", "not hit");
            return;
        }
        // The file is written before the lock is taken, so a failed write leaves the map
        // untouched.
        String localFilePath = getUniqueFileName();
        boolean isOK = objectSaveToFile(localFilePath, json);
        if (!isOK) {
            return;
        }
        reentrantLock.lock();
        String oldLocalFilePath = cacheModes.get(key);
        if (MLog.debug) {
            MLog.i("apicache", "save key:" + key + " old file:" + oldLocalFilePath + " new file:" + localFilePath);
        }
        // Replacing a key deletes its previous file, so each key owns at most one file on disk.
        if (!TextUtils.isEmpty(oldLocalFilePath)) {
            FileUtil.deleteFile(oldLocalFilePath);
        }
        cacheModes.put(key, localFilePath, expiredAt);

        reentrantLock.unlock();
    }

    // 获取本地缓存
    public byte[] hit(String url) {
        // Returns null when the URL yields no key or no entry is mapped for it.
        String key = getCacheKeyByUrl(url);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        byte[] retData = null;
        try {
            reentrantLock.lock();
            String localfilePath = cacheModes.get(key);
            if (!TextUtils.isEmpty(localfilePath)) {
                if (MLog.debug) {
                    MLog.i("apicache", "hit key= " + key + " file:" + localfilePath);
                }
                retData = WeexUtil.loadLocalFileBytes(localfilePath);
            }
        } finally {
            reentrantLock.unlock();
        }
        return retData;
    }

    /**
     * Clears the map under the lock first, so hit finds nothing, then deletes the files outside
     * the lock.
     */
    public void deleteCacheDataDir() {
        reentrantLock.lock();
        cacheModes.clear();
        reentrantLock.unlock();
        String cacheDir = getCacheDataDir();
        if (!TextUtils.isEmpty(cacheDir)) {
            FileUtil.deleteFilesByDirectory(cacheDir);
        }
    }

    private HttpCacheModel() {
        // When the cache hands an expired entry's path to this callback, the file is deleted.
        cacheModes.setExpiredCallback(new LimitedAgeMemoryCache.ExpiredCallback<String>() {
            @Override
            public void expired(String value) {
                FileUtil.deleteFile(value);
            }
        });
        cacheDir = FileUtil.getCachePath();
    }

    public static class Instance {
        private Instance() {

        }

        /**
         * Created when Instance is first used; the private constructor keeps this the only
         * instance.
         */
        public static HttpCacheModel httpCacheModel = new HttpCacheModel();
    }

    // 去掉协议和域名部分，并截掉 net 参数及其后的内容，作为缓存的 key
    private String getCacheKeyByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int index = url.indexOf("/", 7);
        if (index >= 0) {
            url = url.substring(index + 1);
        }
        index = url.indexOf("&net=");
        if (index == -1) {
            index = url.indexOf("?net=");
        }
        // With no match index is -1 and nothing is cut; a match at position 0 also keeps the
        // string whole.
        if (index > 0) {
            url = url.substring(0, index);
        }
        return url;
    }

    private String getCacheDataDir() {
        // Empty when FileUtil gave no cache path; names built from it then start with "/", as in
        // "/0.ch".
        if (TextUtils.isEmpty(cacheDir)) {
            return "";
        } else {
            String dir = cacheDir + File.separator + "httpcache";
            // Creates the directory on every call so the following write finds it.
            FileUtil.makeDir(dir);
            return dir;
        }
    }

    // 获取文件名
    private synchronized String getUniqueFileName() {
        // Example: the third call returns "<dir>/httpcache/2.ch".
        String fileName = getCacheDataDir() + "/" + fileIndex + ".ch";
        fileIndex++;
        return fileName;
    }

    private boolean objectSaveToFile(String fileName, String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        boolean result = false;
        File targetFile = new File(fileName);
        // An existing file is never overwritten; the save reports failure, so a leftover file with
        // the same counter name makes that cache call do nothing.
        if (targetFile.exists()) {
            return false;
        }
        try {
            boolean isOK = targetFile.createNewFile();
            if (!isOK) {
                return false;
            }
            FileOutputStream fos = new FileOutputStream(targetFile);
            // Written as UTF-8; any exception leaves result false.
            OutputStreamWriter fw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
            fw.write(json);
            fw.flush();
            fw.close();
            fos.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
