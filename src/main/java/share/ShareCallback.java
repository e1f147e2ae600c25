package share;

import android.content.Context;

import com.app.model.ShareB;
import com.app.util.MLog;
import com.app.util.Util;

import callback.DownloadCallback;

/**
 * WeChat share and sign-in helper. The WeChat SDK is not part of this build: sharing hands the
 * text to the WeChat app when it is installed, and a sign-in started with setCallback gets no
 * answer (the callback stays pending until release()).
 */
public class ShareCallback {

    public static final String TAG = "ShareCallback";
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public Context context;
    public DownloadCallback callback;
    public boolean showDialog = true;
    public boolean showLoading;

    public ShareCallback(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ShareCallback getInstance(Context context) {
        return new ShareCallback(context);
    }

    public static ShareCallback create(Context context) {
        return new ShareCallback(context);
    }

    public boolean isInstalled() {
        return Util.isWeChatAppInstalled(context);
    }

    public boolean isWeChatInstalled() {
        return isInstalled();
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Starts WeChat sign-in; the code comes back to callback.
     */
    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
        MLog.i(TAG, "weixin auth requested, installed:" + isInstalled());
    }

    public void share(boolean moments, ShareB shareB) {
        shareLink(moments, shareB);
    }

    public void share(Context context, ShareB shareB, boolean moments) {
        shareLink(moments, shareB);
    }

    public void shareImage(ShareB shareB) {
        shareLink(shareB.isMements(), shareB);
    }

    public void shareLink(boolean moments, ShareB shareB) {
        if (shareB == null || !isInstalled()) {
            return;
        }
        ShareText.send(context, WECHAT_PACKAGE, shareB);
    }

    public void release() {
        callback = null;
    }
}
