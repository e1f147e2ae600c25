/*
 * Runs on the main executor once the share icon bitmap is loaded: it stores the bitmap on the
 * pending ShareB, sends it through the dialog's WeChat helper if one is still held, then closes
 * the dialog.
 */
package c.m.m.module.share;

import android.graphics.Bitmap;

public class CompressShareTask implements Runnable {
    public final IconCallback iconCallback;
    public final Bitmap bitmap;

    public CompressShareTask(IconCallback iconCallback, Bitmap bitmap) {
        this.iconCallback = iconCallback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap stops the share and leaves the dialog open.
        if(null != bitmap && null != iconCallback.loadIconTask.shareB){
            iconCallback.loadIconTask.shareB.setCompress_bitmap(bitmap);
            // dismiss clears wechatApi, so it can be null here if the dialog closed during the
            // icon load.
            if(iconCallback.loadIconTask.shareDialog.wechatApiOf(iconCallback.loadIconTask.shareDialog) != null) {
                iconCallback.loadIconTask.shareDialog.wechatApiOf(iconCallback.loadIconTask.shareDialog).share(iconCallback.loadIconTask.moments, iconCallback.loadIconTask.shareB);
            }
            iconCallback.loadIconTask.shareDialog.dismiss();
        }

    }
}
