/*
 * Builds a configurable tip popup from a TipPopup: up to three buttons placed by style, an
 * optional close icon, a title, an HTML body and a top icon. A button click first closes the
 * popup. It then hands the button's URL to an optional interceptor, which may claim it, or else to
 * the config store to open. Each dismiss() calls consume(null) on the interceptor and then forgets
 * it. A popup without buttons returns before any layout is set.
 */
package com.bravatro.kiwi.dialog;

import app.event.DynamicListener;

import app.base.ImagePresenter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.braletia.shape.AnsenTextView;
import com.app.base.R;
import com.app.dialog.BaseDialog;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Button;
import com.app.model.protocol.bean.TipPopup;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.app.util.MLog;

import java.util.List;

import app.api.ApiFactory;

public class TipPopupDialog extends BaseDialog {

    public ImagePresenter imageLoader;
    public List<Button> buttons;
    public AnsenTextView leftButton, centerButton, rightButton;
    public ImageView topIconView, closeView;
    public TextView contentView;
    public TextView titleView;
    /**
     * Optional hook: accept(url) returning true stops the URL from being opened, and consume(null)
     * is sent on each close.
     */
    public DynamicListener interceptor;

    public void setInterceptor(DynamicListener interceptor) {
        this.interceptor = interceptor;
    }

    public TipPopupDialog(@NonNull Context context, TipPopup popup) {
        super(context, R.style.base_dialog);
        bindPopup(context, popup);
    }

    public final void bindPopup(@NonNull Context context, @NonNull TipPopup popup) {
        buttons = popup.getButtons();
        // A null or empty list leaves the dialog with no content view and every view field null.
        if (buttons == null || buttons.isEmpty()) {
            return;
        }
        setContentView(R.layout.dialog_tip_popup);
        imageLoader = new ImagePresenter(-1);
        leftButton = findViewById(R.id.atv_left);
        centerButton = findViewById(R.id.atv_center);
        rightButton = findViewById(R.id.atv_right);
        topIconView = findViewById(R.id.iv_top_center);
        contentView = findViewById(R.id.tv_center);
        titleView = findViewById(R.id.tv_top);
        closeView = findViewById(R.id.iv_tippopu_close);

        Window window = getWindow();
        // Without a window the views are found, but the popup gets no sizing, buttons or text.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setCanceledOnTouchOutside(false);

        // Each style maps to one fixed view: close goes left, no-background goes center and
        // background goes right. A style matching none is skipped, and a later button of the same
        // style overwrites an earlier one on that view.
        for (Button b : buttons) {
            if (TextUtils.equals(b.getStyle(), TipPopup.BUTTON_CLOSE)) {
                bindButton(leftButton, b);
            } else if (TextUtils.equals(b.getStyle(), TipPopup.BUTTON_NO_BACKGROUND)) {
                bindButton(centerButton, b);
            } else if (TextUtils.equals(b.getStyle(), TipPopup.BUTTON_BACKGROUND)) {
                bindButton(rightButton, b);
            }
        }

        closeView.setOnClickListener(clickListener);
        closeView.setVisibility(popup.isShow_close() ? View.VISIBLE : View.GONE);


        // Title and body become visible only when non-empty; otherwise they keep the layout's
        // default visibility.
        if (!TextUtils.isEmpty(popup.getTitle_text())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(popup.getTitle_text());
        }

        if (!TextUtils.isEmpty(popup.getContent())) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(Html.fromHtml(popup.getContent()));
        }

        if (!TextUtils.isEmpty(popup.getIcon())) {
            topIconView.setVisibility(View.VISIBLE);
            imageLoader.loadImageDefault(popup.getIcon(), topIconView);
        } else {
            topIconView.setVisibility(View.GONE);
        }

        // Requests a refresh of the user info each time a popup with buttons is bound; the
        // callback does nothing with the result.
        ApiFactory.getAccountApi().refreshUserInfo(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
            }
        });
    }

    /**
     * 根据按钮个数调整按钮宽度
     *
     * @param textView 要调整的按钮
     */
    public final void adjustButtonWidth(AnsenTextView textView) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.horizontalWeight = -1;//重置按钮比例布局
        // Width is split by the total button count, not by how many buttons were placed; for
        // example, on a 1080 px screen at density 3, 70 dp is 210 px, leaving 870 px, so two
        // buttons get 290 px each. A count above three keeps the layout's width.
        int contentWidth = DisplayHelper.getWidthPixels() - DisplayHelper.dp2px(70);
        if (buttons.size() == 1) {
            layoutParams.width = contentWidth / 2;
        }
        if (buttons.size() == 2) {
            layoutParams.width = contentWidth / 3;
        }
        if (buttons.size() == 3) {
            layoutParams.width = contentWidth / 4;
        }
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        textView.setLayoutParams(layoutParams);
    }

    @Override
    public synchronized void dismiss() {
        imageLoader = null;
        if (interceptor != null) {
            // consume(null) runs on every dismiss, including the one a button click triggers.
            interceptor.consume(null);
        }
        super.dismiss();
        // Cleared last, so a second dismiss() does not call consume again.
        interceptor = null;
    }

    public final void bindButton(AnsenTextView view, Button button) {
        if (view == null) {
            return;
        }
        // The client URL is stored in the view's tag and read back by clickListener.
        view.setTag(button.getClient_url());
        view.setText(button.getContent());
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(clickListener);
        adjustButtonWidth(view);
    }


    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // dismiss() runs before the tag is read, so the interceptor has already had
            // consume(null) by the time accept(tag) is asked. The interceptor is kept in a local
            // first, since dismiss() clears the field.
            DynamicListener listener = interceptor;
            dismiss();
            Object tag = view.getTag();
            MLog.i("tippop", "点击 url= " + tag);
            if (tag != null) {
                String url = (String) tag;
                // An empty URL ends the click after dismissing, with neither the interceptor nor
                // openUrl consulted.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                if (listener != null && listener.accept(tag)) {
                    MLog.i("tippop", "onConfirm 拦截");
                } else {
                    ApiFactory.getConfigStore().openUrl(url);
                }
            }
        }
    };


}
