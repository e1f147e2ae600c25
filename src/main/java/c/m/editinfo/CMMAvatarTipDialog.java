/*
 * Shows a full-width panel anchored to the bottom of the screen with an OK and a cancel control.
 * Tapping OK dismisses the panel and then passes the dialog to the registered ConfirmListener, if
 * there is one. Tapping cancel only dismisses it. The dialog can also be closed with back or by
 * touching outside the panel.
 */
package c.m.editinfo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.app.dialog.BaseDialog;

import listener.ConfirmListener;
import listener.NormalClickListener;

/**
 * 编辑信息弹出选择
 */
public class CMMAvatarTipDialog extends BaseDialog {

    public ConfirmListener confirmListener;
    /**
     * One listener serves all three wired views and tells them apart by view id.
     */
    public NormalClickListener clickListener=new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if(v.getId()==R.id.tv_ok) {
                // The dialog is dismissed before the callback runs, so the listener receives a
                // dialog that is already closed.
                dismiss();
                if(confirmListener!=null){
                    confirmListener.confirm(CMMAvatarTipDialog.this);
                }
            }else if(v.getId()==R.id.tv_cancel){
                dismiss();
            }
        }
    };
    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }
    /**
     * Falls back to the bottom_dialog style when no theme is given.
     */
    public CMMAvatarTipDialog(Context context ) {
        this(context, R.style.bottom_dialog);
    }

    public CMMAvatarTipDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_editinfo_avatartip);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT width with WRAP_CONTENT height makes the bottom-gravity window span the
        // screen width while sizing to its content.
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_ok).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
        // This container's id matches neither branch of the shared listener, so a tap on it is
        // consumed and the dialog stays open.
        findViewById(R.id.ll_bottom_view).setOnClickListener(clickListener);
    }
}
