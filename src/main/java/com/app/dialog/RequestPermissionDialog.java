/*
 * Shows a full-screen permission prompt that Back and outside taps cannot close, with the open
 * button preselected. Open reports onOpen and leaves the dialog showing. The close icon or cancel
 * reports close and then dismisses.
 */
package com.app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.R;

public class RequestPermissionDialog extends BaseDialog {

    /**
     * Has no setter, so callers assign it directly. While it is null, every button click is
     * ignored, including close and cancel.
     */
    public PermissionListener permissionListener;
    /**
     * Kept as a field so callers can reach the phone permission row after construction.
     */
    public View phoneLayout;

    public RequestPermissionDialog(@NonNull Context context) {
        this(context, R.style.base_dialog);
    }

    public RequestPermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_request_permission);

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.tv_open_start).setSelected(true); // default select

        TextView contentView = findViewById(R.id.tv_content);
        TextView locationView = findViewById(R.id.tv_content_location);
        phoneLayout = findViewById(R.id.ll_phone_permission);

        findViewById(R.id.tv_open_start).setOnClickListener(clickListener);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null == permissionListener) return;
            if (v.getId() == R.id.tv_open_start) {
                // The dialog stays open, so whoever handles onOpen decides when to dismiss it.
                permissionListener.onOpen();
            } else if (v.getId() == R.id.iv_close || v.getId() == R.id.tv_cancel) {
                permissionListener.close();
                RequestPermissionDialog.this.dismiss();
            }
        }
    };

    public interface PermissionListener {
        void onOpen();

        void close();
    }

}
