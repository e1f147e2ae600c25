/*
 * Downloads an image over HTTP and decodes it into a Bitmap on whatever thread runs the task. It
 * then posts a BitmapPoster to the stored handler, so the owner's bitmap map is updated on that
 * handler's thread. Failures while connecting, reading or decoding are printed and dropped,
 * leaving the owner unchanged. Failures while building the URL or opening the connection escape
 * run unchanged.
 */
package svga;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 图片加载任务
 */
public final class ImageLoadTask implements Runnable {

    // 拥有者
    public final DynamicItem owner;

    // 图片 URL
    public final String url;

    // 事件处理器
    public final Handler handler;

    // 目标 key
    public final String forKey;

    public ImageLoadTask(final DynamicItem owner, final String url, final Handler handler, final String forKey) {
        this.owner = owner;
        this.url = url;
        this.handler = handler;
        this.forKey = forKey;
    }

    @Override
    public final void run() {
        try {
            final URL urlObj = new URL(url);
            final URLConnection connection = urlObj.openConnection();
            // Connections that are not HttpURLConnection instances are skipped, with no bitmap and
            // no error.
            final HttpURLConnection httpConnection = connection instanceof HttpURLConnection ? (HttpURLConnection) connection : null;
            if (httpConnection != null) {
                // A 20-second connect timeout applies, and the finally block disconnects even
                // after an error.
                try {
                    // 设置连接超时
                    httpConnection.setConnectTimeout(20000);
                    // 设置请求方法
                    httpConnection.setRequestMethod("GET");

                    // 建立连接
                    httpConnection.connect();

                    // 获取输入流，用完后关闭
                    try (final InputStream inputStream = httpConnection.getInputStream()) {
                        // 解码位图
                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        // decodeStream returns null for data it cannot decode; nothing is posted
                        // then, and the key keeps any previous bitmap.
                        if (bitmap != null) {
                            // 将位图放入 handler，以在主线程中处理
                            handler.post(new BitmapPoster(bitmap, this));
                        }
                    }

                } catch (final Exception exception) {
                    exception.printStackTrace();
                } finally {
                    // 断开连接
                    try {
                        httpConnection.disconnect();
                    } catch (final Throwable ignored) {
                    }
                }
            }
        } catch (final Throwable throwable) {
            // 创建 URL 或打开连接时的异常原样抛出
            throw ImageLoadTask.<RuntimeException>sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows any Throwable, checked ones included, without wrapping it. The unchecked cast to
     * the inferred RuntimeException type lets the compiler accept this, and the declared return
     * type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
