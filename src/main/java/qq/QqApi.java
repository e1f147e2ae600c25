package qq;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.app.model.ShareB;
import com.app.util.MLog;

import java.io.File;

import share.ShareText;

/**
 * QQ share helper. The QQ SDK is not part of this build: sharing hands the link text, or the
 * picture file, to the QQ app when it is installed.
 */
public class QqApi {

    public static final String TAG = "QqApi";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public Context context;

    public QqApi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static QqApi getInstance(Context context) {
        return new QqApi(context);
    }

    public static QqApi create(Context context) {
        return new QqApi(context);
    }

    public boolean isInstalled() {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** shares title, content and url as text */
    public void share(ShareB shareB) {
        if (shareB == null || !isInstalled()) {
            return;
        }
        ShareText.send(context, QQ_PACKAGE, shareB);
    }

    /** shares the picture whose file path is the share's icon */
    public void shareImage(ShareB shareB) {
        if (shareB == null || TextUtils.isEmpty(shareB.getIcon()) || !isInstalled()) {
            return;
        }
        File file = new File(shareB.getIcon());
        if (!file.exists()) {
            MLog.i(TAG, "share image missing: " + shareB.getIcon());
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage(QQ_PACKAGE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
