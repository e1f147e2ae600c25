/*
 * Dialog that shows a bitmap loaded by NameplateLoader from the given download URL and lets the
 * user save it to the album once storage permission is granted.
 */
package c.m.m.module.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.permission.PermissionItem;

import c.m.m.share.R;

import com.app.dialog.BaseDialog;

import java.util.List;

import bitmap.NameplateLoader;

/**
 * 分享二维码
 */

public class ShareQRCodeDialogCMM extends BaseDialog {

    /**
     * Null when loading failed; the image view is then left empty and a save reports failure.
     */
    public Bitmap qrBitmap;

    /**
     * Sizes the window to full width and content height; a back press or an outside tap closes it.
     */
    public ShareQRCodeDialogCMM(Activity activity, String downloadUrl) {
        super(activity, R.style.bottom_dialog);
        setContentView(R.layout.dialog_share_qr_code_layout_cmm);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_save_pic).setOnClickListener(clickListener);
        ImageView qrView = findViewById(R.id.iv_qr);
        qrBitmap = NameplateLoader.loadBitmap(downloadUrl);
        if (qrBitmap != null) {
            qrView.setImageBitmap(qrBitmap);
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                dismiss();
            } else if (v.getId() == R.id.tv_save_pic) {
                // Saving needs storage permission; after either save outcome the dialog closes,
                // while a denial does nothing and keeps it open.
                PermissionHelper.getInstance2().requestStorage(new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        if (qrBitmap != null && NameplateLoader.saveBitmapToAlbum(qrBitmap)) {
                            showToast("保存成功");
                        } else {
                            showToast("保存失败");
                        }
                        dismiss();
                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<PermissionItem> permissions) {
                    }

                    @Override
                    public void onForceDenied(int requestCode) {
                    }
                }, true);
            }
        }
    };
}
