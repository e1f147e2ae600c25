/*
 * Shows a centred result dialog after a sign-in that back presses and outside taps cannot close,
 * filled from a SignIn: HTML title and tip, plus an icon loaded into iv_img by an ImagePresenter
 * built with a local mipmap resource. Close and cancel only dismiss it; invite closes this dialog
 * and, if still showing, the parent sign-in dialog, then opens the SignIn URL. Dismissal also
 * cancels the icon loader's requests.
 */
package com.bravatro.kiwi.dialog;

import app.api.ApiFactory;

import app.base.ImagePresenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.SignIn;
import com.app.views.HtmlTextView;
import com.bravatro.kiwi.R;

import listener.NormalClickListener;

public class SignInSucceedDialog  extends BaseDialog {

    public HtmlTextView bottomTipView;
    public HtmlTextView topTipView;
    public TextView inviteButton;
    public ImageView closeButton;
    public SignIn signIn;
    public BaseDialog parentDialog;
    public ImagePresenter iconLoader;
    /**
     * signIn must be non-null, because its text fields and icon are read here without a check;
     * dialog may be null.
     */
    public SignInSucceedDialog(Context context, SignIn signIn, BaseDialog dialog) {
        super(context, R.style.base_dialog);
        this.signIn = signIn;
        this.parentDialog = dialog;
        setContentView(R.layout.dialog_sign_in_succeed);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        inviteButton = findViewById(R.id.tv_invite);
        topTipView = findViewById(R.id.tv_top_tip);
        bottomTipView = findViewById(R.id.tv_bottom_tip);
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(clickListener);
        inviteButton.setOnClickListener(clickListener);
        bottomTipView.setHtmlText(signIn.getTip_text());
        topTipView.setHtmlText(signIn.getTitle());

        iconLoader = new ImagePresenter(R.mipmap.icon_sign_succeed);
        iconLoader.loadImageDefault(signIn.getActive_icon(),(ImageView) findViewById(R.id.iv_img));
        findViewById(R.id.tv_cancel).setOnClickListener(clickListener);

    }

    /**
     * Declared after the constructor, but as an instance initializer it is assigned before the
     * constructor body runs, so the listener is already set when the constructor wires it.
     */
    public NormalClickListener clickListener = new NormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            int i = v.getId();
            // The cancel text and the close icon behave the same: a plain dismiss, without opening
            // anything.
            if (i == R.id.iv_close || v.getId() == R.id.tv_cancel) {
                dismiss();
            } else if (i == R.id.tv_invite) {
                // Invite does nothing unless signIn carries a non-empty URL.
                if (null != signIn && !TextUtils.isEmpty(signIn.getUrl())) {
                    // The parent is dismissed only while it is still showing, and the reference is
                    // cleared afterwards.
                    if (parentDialog != null && parentDialog.isShowing()) {
                        parentDialog.dismiss();
                        parentDialog = null;
                    }
                    dismiss();
                    // The URL is opened only after both dialogs have been dismissed.
                    ApiFactory.getConfigStore().openUrl(signIn.getUrl());
                }
            }
        }
    };

    @Override
    public synchronized void dismiss() {
        super.dismiss();
        // The loader's requests are cancelled on every dismissal, whichever button caused it.
        if (null != iconLoader){
            iconLoader.cancelRequests();
        }
    }

    @Override
    public synchronized void show() {
        super.show();
    };

}
