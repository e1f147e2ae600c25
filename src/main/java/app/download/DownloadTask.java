/*
 * Handles one downloadable file: it checks the local cache, queues itself with DownloadManager,
 * fetches the file through a DownloadFileHandler, verifies an optional MD5 and reports every
 * change. start is the entry point; it skips the network when the cached file is valid, and
 * otherwise enqueue later calls startDownload. Progress, success and failure all pass through
 * notifyCallback. The numeric state field drives the flow: DownloadManager starts queued tasks
 * only while they are in state 0, and startDownload refuses to run in state 1.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import com.app.core.R;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.RequestDataCallback;
import com.app.util.FileUtil;
import com.app.util.MLog;
import com.app.util.RSAUtil;
import com.app.util.Util;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

import app.threadpool.AppExecutors;

public class DownloadTask extends Form {
    /**
     * Held softly, so the garbage collector may clear it under memory pressure; notifyCallback
     * then skips the direct call but still posts the event.
     */
    public SoftReference<RequestDataCallback<DownloadTask>> callback;
    public DownloadFileHandler handler;
    public String url;
    // 文件在本地缓存的路径
    public String filePath;
    public String fileName;
    public String md5;
    // 下载后是否马上安装
    public boolean install = false;
    /**
     * Passed to each new DownloadFileHandler; it is cleared before a retry that follows an MD5
     * mismatch.
     */
    public boolean resumable;
    public String tag = "down";
    public int progress;
    public long totalBytes, downloadedBytes;
    public float speed;
    // 重试次数
    public int retryCount, maxRetry = 3;
    // 0 未开始 1 开始 2 成功 3 失败 4 下载中 5 取消
    public int state;
    public String scene;
    /**
     * "#.##" keeps at most two decimals, so 2.0 prints as "2" and 1.256 as "1.26".
     */
    public DecimalFormat speedFormat = new DecimalFormat("#.##");

    public static DownloadTask newInstance() {
        return new DownloadTask();
    }

    public DownloadTask setCallback(RequestDataCallback<DownloadTask> callback) {
        this.callback = new SoftReference<RequestDataCallback<DownloadTask>>(callback);
        return this;
    }

    /**
     * 下载后是否马上安装
     *
     * @param install
     */
    public DownloadTask setInstall(boolean install) {
        this.install = install;
        return this;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public boolean isInstall() {
        return install;
    }

    public DownloadTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadTask setScene(String scene) {
        this.scene = scene;
        return this;
    }

    /**
     * A null or empty scene is replaced by "default" and stored, so tasks without a scene share
     * one bucket in DownloadManager.
     */
    public String getScene() {
        if (TextUtils.isEmpty(scene)) {
            scene = "default";
        }
        return scene;
    }

    public String getUrl() {
        return url;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * 下载速度文案
     *
     * @return
     */
    public String getSpeedText() {
        return formatSpeed(speed);
    }

    public String getFilePath() {
        return filePath;
    }

    public DownloadTask setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
        return this;
    }

    public DownloadTask setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public boolean isDownloading() {
        return state == 4;
    }

    public boolean isFailed() {
        return state == 3;
    }

    /**
     * State 5 makes isNormal false, so drainQueue discards a cancelled task that is still queued.
     */
    public void cancel() {
        if(handler!=null){
            handler.cancel(true);
        }
        state=5;
    }

    public boolean isStarting() {
        return state == 1;
    }

    public boolean isNormal() {
        return state == 0;
    }

    public boolean isSuccess() {
        return state == 2;
    }

    /**
     * A cache hit reports success at once and never queues; a task in state 1 is not queued again.
     * Otherwise immediate lets it bypass the concurrency cap.
     */
    public DownloadTask start(boolean immediate) {
        if (tryUseCache()) {
            return this;
        }
        if(isStarting()){
            MLog.w(tag,"already started:"+url);
            return this;
        }
        DownloadManager.getInstance().enqueue(this, immediate);
        return this;
    }

    /**
     * Speed is in bytes per second. Above 1000 KB/s it switches to MB: 2,097,152 gives 2048 KB,
     * then 2.0 MB, printed as "2M/s". Below that the raw float is appended, so 512,000 gives
     * "500.0K/s". A speed of zero or below yields an empty string.
     */
    public final String formatSpeed(float speed) {
        StringBuffer result = new StringBuffer();
        if (speed > 0) {
            float speedKB = speed / 1024f;
            double speedMB = 0;
            if (speedKB > 1000) {
                speedMB = speedKB / 1024d;
            }
            if (speedMB > 0.8d) {
                result.append(speedFormat.format(speedMB));
                result.append("M/s");
            } else if (speedKB > 0) {
                result.append(speedKB);
                result.append("K/s");
            } else {
                result.append(speed);
                result.append("B/s");
            }
        }
        return result.toString();
    }

    /**
     * When filePath is unset it takes the cache path derived from the URL, and that path is later
     * handed to the DownloadFileHandler. A cache hit needs the file to exist, to match totalBytes
     * when that is known, and to match md5 when one is set.
     */
    public final boolean tryUseCache() {
        if (TextUtils.isEmpty(filePath)) {
            filePath = FileUtil.getCacheFilePath(url);
        }
        if (isCacheValid(filePath) && verifyMd5()) {
            state = 2;
            notifyCallback();
            MLog.i(tag, "already in cache:" + url);
            return true;
        }
        return false;
    }

    // 计算剩余秒数
    public float getRemainingSeconds() {
        // Divides the bytes left by the reported speed: with 10,485,760 total and 5,242,880 done
        // at 1,048,576 B/s it gives 5.0 seconds.
        return (totalBytes - downloadedBytes) / speed;
    }

    /**
     * More than a minute uses the minute string: 125.7 s gives m 2 and s1 5. Under a minute, any
     * value up to 1.0 s shows 1 if it is positive, and 0 if it is zero, negative or NaN; larger
     * values are truncated, so 59.9 shows 59.
     */
    public String getRemainingText() {
        float seconds = getRemainingSeconds();
        int s = (int) seconds;
        int m = s / 60;
        Context context=RuntimeData.getInstance().getContext();
        String text = "";
        if (m > 0) {
            int s1 = s % 60;
            text = String.format(context.getString(R.string.notify_time_minute), m, s1);
        } else {
            if (!(seconds > 1)) {
                if (seconds > 0) {
                    s = 1;
                } else {
                    s = 0;
                }
            }
            text = String.format(context.getString(R.string.notify_time_second), s);
        }
        return text;
    }

    /**
     * Posts the task itself on the default EventBus before calling the direct callback, so
     * subscribers see every progress step as well as the final state.
     */
    public final void notifyCallback() {
        EventBus.getDefault().post(this);
        if (callback != null) {
            final RequestDataCallback<DownloadTask> callback1 = callback.get();
            if (callback1 != null) {
                callback1.dataCallback(this);
            }
        }
    }

    public void startDownload() {
        // Guards against a double start; an empty URL is logged with the same message and is also
        // ignored.
        if (isStarting() || TextUtils.isEmpty(url)) {
            MLog.w(tag,"already started:"+url);
            return;
        }
        state=1;
        MLog.i(tag, "start down:" + url);
        // 本地文件
        if(!url.startsWith("http")){
            DownloadManager.getInstance().removeTask(this);
            filePath=url;
            state = 2;
            notifyCallback();
            return;
        }
        handler = new DownloadFileHandler(url, filePath, totalBytes, resumable) {
            @Override
            public void onProgress(long currentBytes, long totalBytes, float progress, float speed) {
                if (MLog.debug) {
                    MLog.i(DownloadTask.this.tag, "progress:" + progress + ",speed:" + speed);
                }
                DownloadTask.this.state = 4;
                DownloadTask.this.progress = (int) progress;
                DownloadTask.this.speed = speed;
                DownloadTask.this.totalBytes = totalBytes;
                DownloadTask.this.downloadedBytes = currentBytes;

                notifyCallback();
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // MD5 is checked against the written file, and an empty md5 always passes.
                // removeTask runs before listeners are notified, so the next queued task can start
                // first.
                if (isMd5Valid(DownloadTask.this)) {
                    MLog.i(DownloadTask.this.tag, "down success");
                    DownloadTask.this.state = 2;
                    if (DownloadTask.this.isInstall()) {
                        DownloadManager.getInstance().removeTask(DownloadTask.this);
                        notifyCallback();
                        Util.openAPK(RuntimeData.getInstance().getContext(), DownloadTask.this.filePath);
                    } else {
                        DownloadManager.getInstance().removeTask(DownloadTask.this);
                        notifyCallback();
                    }
                } else {
                    // Each mismatch counts a retry. While retryCount stays within maxRetry, the
                    // download restarts on the IO pool without resume. Once it exceeds maxRetry,
                    // the slot is freed and state 3 is reported.
                    DownloadTask.this.retryCount++;
                    if (DownloadTask.this.retryCount > DownloadTask.this.maxRetry) {
                        DownloadManager.getInstance().removeTask(DownloadTask.this);
                        DownloadTask.this.state = 3;
                        notifyCallback();
                        MLog.i(DownloadTask.this.tag, "down fail,retry max:" + DownloadTask.this.maxRetry + "," + url);
                    } else {
                        MLog.i(DownloadTask.this.tag, "down fail,retry:" + DownloadTask.this.retryCount + "," + url);
                        DownloadTask.this.resumable = false;
                        AppExecutors.getInstance().getIoPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                DownloadTask.this.startDownload();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, byte[] response) {
                // Network failures are not retried: the slot is freed at once and state 3 is
                // reported.
                super.onFailure(statusCode, response);
                MLog.i(DownloadTask.this.tag, "down fail:" + url);
                DownloadManager.getInstance().removeTask(DownloadTask.this);
                DownloadTask.this.state = 3;
                notifyCallback();
            }
        };
        HTTPCaller.Instance().downloadFile(url, handler);
    }

    /**
     * Compares the file digest from RSAUtil with md5 as an exact string; any exception while
     * hashing, such as an unreadable file, counts as a mismatch.
     */
    public final boolean verifyMd5() {
        if (TextUtils.isEmpty(md5)) {
            return true;
        }
        try {
            if (TextUtils.equals(RSAUtil.getMd5ByFile(new File(filePath)), md5)) {
                return true;
            }
        } catch (Exception e1) {

            e1.printStackTrace();
        }
        return false;
    }

    /**
     * totalBytes 0 means the size is unknown, so any existing file passes; otherwise the length
     * must equal totalBytes exactly, so 999 bytes on disk against 1,000 expected fails.
     */
    public final boolean isCacheValid(String cacheFilePath) {
        File file = new File(cacheFilePath);
        if (file.exists()) {
            if (totalBytes != 0) {
                if (totalBytes == file.length()) {
                    return true;
                } else {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Static wrappers over instance fields; each setter returns the value it was given.
     */
    public static boolean isMd5Valid(DownloadTask task) {
        return task.verifyMd5();
    }

    public static void notifyListener(DownloadTask task) {
        task.notifyCallback();
    }

    /**
     * Post-increment: with retryCount 2 it returns 2 and leaves the field at 3.
     */
    public static int incrementRetry(DownloadTask task) {
        return task.retryCount++;
    }

    public static int getRetryCountOf(DownloadTask task) {
        return task.retryCount;
    }

    public static int getMaxRetryOf(DownloadTask task) {
        return task.maxRetry;
    }

    public static String getTag(DownloadTask task) {
        return task.tag;
    }

    public static String getFilePathOf(DownloadTask task) {
        return task.filePath;
    }

    public static int setProgressOf(DownloadTask task, int progress) {
        task.progress = progress;
        return progress;
    }

    public static float setSpeedOf(DownloadTask task, float speed) {
        task.speed = speed;
        return speed;
    }

    public static long setTotalOf(DownloadTask task, long totalBytes) {
        task.totalBytes = totalBytes;
        return totalBytes;
    }

    public static long setDownloadedOf(DownloadTask task, long downloadedBytes) {
        task.downloadedBytes = downloadedBytes;
        return downloadedBytes;
    }

    public static int setStateOf(DownloadTask task, int state) {
        task.state = state;
        return state;
    }

    public static boolean setResumableOf(DownloadTask task, boolean resumable) {
        task.resumable = resumable;
        return resumable;
    }

}
