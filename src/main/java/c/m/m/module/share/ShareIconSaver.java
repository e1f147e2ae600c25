/*
 * Finishes a WeChat share on the main thread by attaching the loaded bitmap to the ShareB, sharing
 * it if the dialog still holds a WeChat API, and then dismissing the dialog.
 */
package c.m.m.module.share;

import android.graphics.Bitmap;

public class ShareIconSaver implements Runnable {
    public final ShareIconCallback callback;
    public final Bitmap bitmap;

    public ShareIconSaver(ShareIconCallback callback, Bitmap bitmap) {
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap shares nothing and leaves the dialog open.
        if (bitmap != null && callback.loader.shareB != null) {
            callback.loader.shareB.setCompress_bitmap(bitmap);
            if (ShareMenuDialogCMM.getWechatShareApi(callback.loader.dialog) != null) {
                ShareMenuDialogCMM.getWechatShareApi(callback.loader.dialog).share(callback.loader.toFriends, callback.loader.shareB);
            }
            callback.loader.dialog.dismiss();
        }
    }
}
