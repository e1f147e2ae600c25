/*
 * A bottom-anchored, full-width dialog that offers image, video or cancel and reports the choice
 * to a SelectionListener. All three buttons share one click listener. For image or video it sets
 * the selected flag and calls the matching callback, and then it dismisses the dialog. Every
 * dismiss reports onDismissed with that flag, so the choice callback always comes before the
 * dismissal callback.
 */
package com.app.webwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.dialog.BaseDialog;
import com.yuanfen.widget.webwidget.R;

public class SelectOptionDialog extends BaseDialog {

    /**
     * Only the image and video buttons set this, and it is what onDismissed receives.
     */
    public boolean selected = false;

    public interface SelectionListener {
        void onImageSelected();

        void onVideoSelected();

        void onDismissed(boolean selected);
    }

    public SelectOptionDialog(Context context, SelectionListener listener) {
        super(context, R.style.bottom_dialog);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // canceled on touched outside or cancelable
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.listener = listener;

        setContentView(R.layout.dialog_option_select);
        findViewById(R.id.tv_image).setOnClickListener(clickListener);
        findViewById(R.id.tv_video).setOnClickListener(clickListener);
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);
    }

    public SelectionListener listener;

    /*
   * 点击事件
   * */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no listener, a click returns early, so even Cancel leaves the dialog open.
            if (listener == null) {
                return;
            }

            if (v.getId() == R.id.tv_image) {
                selected = true;
                listener.onImageSelected();
            } else if (v.getId() == R.id.tv_video) {
                selected = true;
                listener.onVideoSelected();
            }

            dismiss();
        }
    };

    /**
     * This runs on every dismissal, including cancel by back press or outside touch, because
     * Dialog.cancel ends in dismiss. In those cases onDismissed receives false unless a button was
     * picked earlier.
     */
    @Override
    public synchronized void dismiss() {
        super.dismiss();
        if (listener != null) {
            listener.onDismissed(selected);
        }
    }

}
