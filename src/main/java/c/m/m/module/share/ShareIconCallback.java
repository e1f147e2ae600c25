/*
 * Receives the bitmap loaded for a WeChat share and passes it, with this callback's loader, to a
 * ShareIconSaver that runs on the main executor.
 */
package c.m.m.module.share;

import app.threadpool.AppExecutors;

import android.graphics.Bitmap;

import com.app.model.net.RequestDataCallback;

public class ShareIconCallback extends RequestDataCallback<Bitmap> {
    public final ShareIconLoader loader;

    public ShareIconCallback(ShareIconLoader loader) {
        this.loader = loader;
    }

    @Override
    public void dataCallback(Bitmap bitmap) {
        AppExecutors.getInstance().getMainExecutor().execute(new ShareIconSaver(this, bitmap));
    }
}
