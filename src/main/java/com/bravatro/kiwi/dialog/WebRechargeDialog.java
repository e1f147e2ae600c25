/*
 * Shows a recharge prompt that can only be closed by its two buttons, filled by bind from a
 * Recharge: an icon, content text, and up to two buttons whose client URLs are kept as view tags.
 * On a tap, the URL is first offered to the DynamicListener callback and is opened through the
 * config store only when there is no callback or the callback does not accept it. Every tap then
 * dismisses the dialog, which calls callback.consume(null), and asks VideoCallManager to restore
 * its dialog.
 */
package com.bravatro.kiwi.dialog;

import app.api.ApiFactory;
import app.base.ImagePresenter;
import app.event.DynamicListener;
import app.videocall.VideoCallManager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.braletia.shape.AnsenImageView;
import com.braletia.shape.AnsenTextView;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.Recharge;
import com.bravatro.kiwi.R;

import listener.NormalClickListener;

public class WebRechargeDialog extends BaseDialog {

    private ImagePresenter imageLoader;
    private AnsenImageView iconView;
    private AnsenTextView contentView;
    private AnsenTextView rechargeView;
    private AnsenTextView cancelView;

    private DynamicListener callback;

    public WebRechargeDialog(Context context) {
        super(context, R.style.base_dialog);
        setupViews(R.layout.dialog_web_recharge);
    }

    public void setCallback(DynamicListener callback) {
        this.callback = callback;
    }

    /**
     * The window is full width with wrapped height, and back presses and outside touches are
     * ignored, so the two buttons are the only way out.
     */
    private void setupViews(int layout) {
        setContentView(layout);
        imageLoader = new ImagePresenter(-1);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        contentView = findViewById(R.id.tv_content);
        rechargeView = findViewById(R.id.tv_recharge);
        cancelView = findViewById(R.id.tv_cancel);
        iconView = findViewById(R.id.iv_icon);
        rechargeView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);

    }

    private NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The tag is the URL set by bind and is cast to String; a button with no tag or an
            // empty URL skips opening but still dismisses.
            Object tag = v.getTag();
            if (tag != null) {
                String url = (String) tag;
                if (!TextUtils.isEmpty(url)) {
                    if (callback == null || !callback.accept(tag)) {
                        ApiFactory.getConfigStore().openUrl(url);
                    }
                }
            }
            // Runs on every button tap, whether or not a URL was handled.
            dismiss();
            VideoCallManager.getInstance().restoreDialog();
        }


    };

    @Override
    public synchronized void dismiss() {
        // The loader is cleared here, so bind must be called before the dialog is dismissed.
        imageLoader = null;
        if (callback != null) {
            callback.consume(null);
        }
        super.dismiss();
    }


    /**
     * A null recharge is ignored. The first button fills the recharge view and the second fills
     * the cancel view; with a single button, the cancel view keeps its layout text and no tag, so
     * tapping it only dismisses.
     */
    public void bind(Recharge recharge) {
        if (recharge == null) {
            return;
        }
        if (!TextUtils.isEmpty(recharge.getIcon())) {
            imageLoader.loadImageDefault(recharge.getIcon(), iconView);
        }
        contentView.setText(recharge.getContent());
        if (recharge.getButtons() != null && recharge.getButtons().size() > 0) {
            Button left = recharge.getButtons().get(0);
            rechargeView.setTag(left.getClient_url());
            rechargeView.setText(left.getContent());
        }
        if (recharge.getButtons() != null && recharge.getButtons().size() > 1) {
            Button right = recharge.getButtons().get(1);
            cancelView.setTag(right.getClient_url());
            cancelView.setText(right.getContent());
        }
    }
}
