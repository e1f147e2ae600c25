/*
 * Builds a full-screen message dialog on a shared layout of title, content, confirm, cancel and
 * divider views. Each constructor first runs init, which sets the content view, window size,
 * cancel behaviour, payload and listener, and then shows, hides or fills those views. One click
 * listener serves both confirm and cancel: it reports to the MessageDialogListener with the stored
 * payload and then calls dismiss, which reports onDismiss with the same payload before the dialog
 * closes. The id-based helpers look a view up on each call and skip it when the layout has no view
 * with that id.
 */
package com.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import com.app.base.R;

public class MessageDialog extends Dialog {

    public MessageDialogListener listener;

    public String payload;

    /**
     * Uses pageId as the layout, so any layout works here. Views it lacks are skipped by the
     * helpers, but confirm and cancel get the click listener only if they carry the tv_confirm and
     * tv_cancel ids.
     */
    public MessageDialog(@NonNull Context context, int pageId, String payload, MessageDialogListener listener) {
        super(context, R.style.base_dialog);
        init(pageId, context, payload, listener);
    }

    /**
     * 不显示标题，显示内容 确定按钮
     */
    public MessageDialog(@NonNull Context context, MessageDialogListener listener, String message, String confirm, String payload) {
        super(context, R.style.base_dialog);
        init(R.layout.dialog_general, context, payload, listener);

        setViewVisibility(R.id.tv_title, View.GONE);
        setViewVisibility(R.id.tv_cancel, View.GONE);
        setViewVisibility(R.id.view_line_split, View.GONE);

        setHtmlText(R.id.tv_content, message);
        setHtmlText(R.id.tv_confirm, confirm);
    }

    /**
     * Shows the content without a title.
     */
    public MessageDialog(@NonNull Context context, String message, String payload, MessageDialogListener listener) {
        super(context, R.style.base_dialog);
        init(R.layout.dialog_general, context, payload, listener);

        setViewVisibility(R.id.tv_title, View.GONE);
        setHtmlText(R.id.tv_content, message);

    }

    public MessageDialog(@NonNull Context context, String title, String message, String payload, MessageDialogListener listener) {
        // The target constructor skips empty confirm and cancel texts, so both buttons keep the
        // labels the layout gives them.
        this(context, title, message, "", "", payload, listener);
    }

    public MessageDialog(@NonNull Context context, String title, String message, String confirm, String cancel, String payload, MessageDialogListener listener) {
        super(context, R.style.base_dialog);
        init(R.layout.dialog_general, context, payload, listener);
        // An empty or null title hides the title view instead of showing blank HTML, and content
        // follows the same rule. Buttons with empty strings keep their layout text.
        if (!TextUtils.isEmpty(title)) {
            setHtmlText(R.id.tv_title, title);
            setViewVisibility(R.id.tv_title, View.VISIBLE);
        } else {
            setViewVisibility(R.id.tv_title, View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            setContentHtml(message);
            setViewVisibility(R.id.tv_content, View.VISIBLE);
        } else {
            setViewVisibility(R.id.tv_content, View.GONE);
        }
        if (!TextUtils.isEmpty(confirm)) {
            setHtmlText(R.id.tv_confirm, confirm);
        }
        if (!TextUtils.isEmpty(cancel)) {
            setHtmlText(R.id.tv_cancel, cancel);
        }
    }

    /**
     * 显示标题、内容和确定按钮，隐藏取消按钮
     */
    public MessageDialog(@NonNull Context context, String title, String message, String confirm, String payload, MessageDialogListener listener) {
        super(context, R.style.base_dialog);
        init(R.layout.dialog_general, context, payload, listener);
        setHtmlText(R.id.tv_title, title);
        setContentHtml(message);
        setHtmlText(R.id.tv_confirm, confirm);
        setViewVisibility(R.id.tv_cancel, View.GONE);
        setViewVisibility(R.id.view_line_split, View.GONE);
    }

    /**
     * Java runs field initializers right after super(...) and before any constructor body, so this
     * listener is already set when init attaches it.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Confirm hands back the content text trimmed, so " OK " becomes "OK". It passes
                // an empty string when the layout has no content view.
                if (v.getId() == R.id.tv_confirm) {
                    TextView messageView = MessageDialog.this.findViewById(R.id.tv_content);
                    listener.onConfirm(payload, messageView == null ? "" : messageView.getText().toString().trim());
                } else if (v.getId() == R.id.tv_cancel) {
                    listener.onCancel(payload);
                }
            }
            // Both buttons end here, so a button's onConfirm or onCancel runs before onDismiss.
            // Back and outside taps close the dialog without reaching onCancel.
            dismiss();
        }
    };

    /**
     * Must run before any view setter, because setContentView creates the views those setters look
     * up. It also stretches the window to fill the screen and stores payload and listener for the
     * click and dismiss paths.
     */
    public final void init(int layoutResId, Context context, String payload, MessageDialogListener listener) {
        setContentView(layoutResId);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.payload = payload;
        this.listener = listener;

        setButtonClickListener(R.id.tv_confirm, clickListener);
        setButtonClickListener(R.id.tv_cancel, clickListener);
    }

    public void setTitle(String title) {
        setHtmlText(R.id.tv_title, title);
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * 内容字体颜色
     */
    public void setContentTextColor(int color) {
        setViewTextColor(R.id.tv_content, color);
    }

    public void setContentGravity(int gravity) {
        TextView view = this.findViewById(R.id.tv_content);
        if (null != view) {
            view.setGravity(gravity);
        }
    }

    public void setConfirmText(String confirm) {
        setHtmlText(R.id.tv_confirm, confirm);
    }

    public void setConfirmTextColor(int color) {
        setViewTextColor(R.id.tv_confirm, color);
    }

    public void setCancelText(String cancel) {
        setHtmlText(R.id.tv_cancel, cancel);
    }

    public void setCancelTextColor(int color) {
        setViewTextColor(R.id.tv_cancel, color);
    }

    public void setCancelAndSplitVisibility(int visibility) {
        setViewVisibility(R.id.tv_cancel, visibility);
        setViewVisibility(R.id.view_line_split, visibility);
    }

    /**
     * Parses the string as HTML, so tags such as <b> render as styling and line breaks need <br>.
     */
    public void setContentHtml(String html) {
        TextView view = this.findViewById(R.id.tv_content);
        view.setText(Html.fromHtml(html));
    }

    /**
     * Only onConfirm must be implemented. onCancel and onDismiss fall back to DialogCallbackHelper
     * unless overridden.
     */
    public interface MessageDialogListener {
        void onConfirm(String payload, String content);

        default void onCancel(String payload) {
            DialogCallbackHelper.defaultOnCancel(this, payload);
        }

        /**
         * When dismissing dialog
         */
        default void onDismiss(String payload) {
            DialogCallbackHelper.onDialogEvent(this, payload);
        }
    }

    // --------------- common methods -------------

    public void setButtonClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setViewTextColor(int resId, int color) {
        TextView view = this.findViewById(resId);
        if (null != view) {
            view.setTextColor(color);
        }
    }

    public void setHtmlText(int resId, String content) {
        TextView tv = this.findViewById(resId);
        if (null != tv) {
            tv.setText(Html.fromHtml(content));
        }
    }

    public void setViewVisibility(@IdRes int id, int visibility) {
        View view = this.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Reports onDismiss before the window closes. This happens on every dismiss call, including
     * the ones made by the buttons.
     */
    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss(payload);
        }
        super.dismiss();
    }
}
