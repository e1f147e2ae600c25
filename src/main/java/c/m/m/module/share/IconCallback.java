/*
 * Receives the loaded share icon and hands it to a CompressShareTask on the main executor, so the
 * share and the dialog dismissal run on the main thread.
 */
package c.m.m.module.share;

import app.threadpool.AppExecutors;

import android.graphics.Bitmap;

import com.app.model.net.RequestDataCallback;

public class IconCallback extends RequestDataCallback<Bitmap> {
    public final LoadIconTask loadIconTask;

    public IconCallback(LoadIconTask loadIconTask) {
        this.loadIconTask = loadIconTask;
    }

    @Override
    public void dataCallback(Bitmap bitmap) {
        AppExecutors.getInstance().getMainExecutor().execute(new CompressShareTask(this, bitmap));
    }
}
