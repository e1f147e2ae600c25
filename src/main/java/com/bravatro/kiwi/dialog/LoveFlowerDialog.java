/*
 * Shows a centered, cancelable popup from a TipPopup with two avatars, an HTML title, plain
 * content and up to two action buttons. A single button goes to the center slot. With two or more
 * buttons the first two fill the left and right slots, the center slot is hidden and any others
 * are ignored. Each bound button keeps its client URL as its view tag, and a click dismisses the
 * dialog and opens that URL through the config store. A null or empty button list binds nothing.
 */
package com.bravatro.kiwi.dialog;

import app.api.ApiFactory;

import app.base.ImagePresenter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.TipPopup;
import com.bravatro.kiwi.R;

import java.util.List;

public class LoveFlowerDialog extends BaseDialog {

    public ImagePresenter imageLoader = null;

    public TextView titleView;
    public TextView contentView;
    public TextView cancelView;
    public TextView confirmView;
    public TextView centerView;

    public LoveFlowerDialog(Context context, TipPopup tipPopup) {
        this(context, R.style.base_dialog, tipPopup);
    }

    /**
     * Expects a non-null button. A style matching neither constant leaves the view's selected
     * state as it was; the button is shown and made clickable either way.
     */
    public final void bindButton(TextView btnView, Button button) {
        if (null == btnView) {
            return;
        }
        // clickListener reads this tag back as the URL to open.
        btnView.setTag(button.getClient_url());
        btnView.setText(button.getContent());
        if (TextUtils.equals(button.getStyle(), TipPopup.BUTTON_NO_BACKGROUND)) {
            btnView.setSelected(true);
        } else if (TextUtils.equals(button.getStyle(), TipPopup.BUTTON_BACKGROUND)) {
            btnView.setSelected(false);
        }
        btnView.setVisibility(View.VISIBLE);
        btnView.setOnClickListener(clickListener);
    }

    public LoveFlowerDialog(Context context, int themeResId, TipPopup tipPopup) {
        super(context, themeResId);
        setContentView(R.layout.dialog_love_flower);
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.imageLoader = new ImagePresenter(-1);

        ImageView avatarsOne = findViewById(R.id.iv_avatar_one);
        ImageView avatarsTwo = findViewById(R.id.iv_avatar_two);
        // getIcon1 goes to the first avatar and getIcon to the second, each falling back to the
        // default avatar image.
        imageLoader.loadImageWithPlaceholder(tipPopup.getIcon1(), avatarsOne, R.mipmap.icon_default_avatar);
        imageLoader.loadImageWithPlaceholder(tipPopup.getIcon(), avatarsTwo, R.mipmap.icon_default_avatar);

        titleView = findViewById(R.id.tv_title);
        // Here the title is parsed as HTML and the content is set as plain text.
        titleView.setText(Html.fromHtml(tipPopup.getTitle()));
        contentView = findViewById(R.id.tv_content);
        contentView.setText(tipPopup.getContent());

        findViewById(R.id.iv_close).setOnClickListener(clickListener);

        List<Button> buttons = tipPopup.getButtons();
        if (null != buttons && buttons.size() > 0) {
            cancelView = findViewById(R.id.tv_cancel);
            confirmView = findViewById(R.id.tv_confirm);
            centerView = findViewById(R.id.tv_center);
            // With one button only tv_center is bound; with, for example, three buttons, buttons 0
            // and 1 go to tv_cancel and tv_confirm, and button 2 is not shown.
            if (buttons.size() == 1) {
                //只有一个按钮时显示中间按钮
                bindButton(centerView, buttons.get(0));
            } else {
                // hide center button, show left and right buttons
                centerView.setVisibility(View.INVISIBLE);
                bindButton(cancelView, buttons.get(0));
                bindButton(confirmView, buttons.get(1));
            }
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                dismiss();
            } else if (v.getId() == R.id.tv_confirm || v.getId() == R.id.tv_cancel || v.getId() == R.id.tv_center) {
                // The dialog is dismissed before the URL is opened; the tag is cast to String
                // because bindButton stored getClient_url there.
                dismiss();
                Object tag = v.getTag();
                ApiFactory.getConfigStore().openClientUrl((String) tag);
            }
        }
    };

}
