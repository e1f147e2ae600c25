/*
 * Shows a full-screen confirm dialog with an optional title, HTML content, a confirm button and an
 * optional cancel button, and reports the choice to a ConfirmListener. Every constructor funnels
 * into the five-argument one, which binds the views and routes both buttons and the background
 * view through clickListener. Outside taps land on that background view and are gated by
 * cancelOnTouchOutside, which the setCanceledOnTouchOutside override stores. The constructor
 * leaves the dialog non-cancelable.
 */
package com.app.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.core.R;

import listener.ConfirmListener;

public class CustomConfirmDialog extends BaseDialog {

    public ConfirmListener confirmListener;

    public TextView confirmView;

    public TextView cancelView;

    public TextView contentView;

    public TextView titleView;

    public View backgroundView;

    /**
     * Starts false because the constructor calls setCanceledOnTouchOutside(false); call
     * setCanceledOnTouchOutside(true) after construction to let background taps dismiss the
     * dialog.
     */
    public boolean cancelOnTouchOutside;

    public CustomConfirmDialog(Context context, String content) {
        this(context, R.style.base_dialog, content, false);
    }

    /**
     * -1 leaves the cancel button untouched; any other id sets its text and reveals it along with
     * the divider line.
     */
    public void setCancelTextRes(int resId) {
        if (resId != -1) {
            cancelView.setText(resId);
            cancelView.setVisibility(View.VISIBLE);
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty or null content returns early and leaves the content view as the layout defines it.
     * Otherwise the string is parsed as HTML, so its tags are rendered rather than shown.
     */
    public void setContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(Html.fromHtml(content));
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setTitleText(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setCancelText(String text) {
        if (!TextUtils.isEmpty(text)) {
            cancelView.setText(text);
            cancelView.setVisibility(View.VISIBLE);
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        }
    }

    public void setConfirmText(String text) {
        if (!TextUtils.isEmpty(text)) {
            confirmView.setText(text);
        }
    }

    public CustomConfirmDialog(Context context, String title, String content) {
        this(context, R.style.base_dialog, title, content, false);
    }

    public CustomConfirmDialog(Context context, String content, boolean isTwoButton) {
        this(context, R.style.base_dialog, content, isTwoButton);
    }

    public CustomConfirmDialog(Context context, int themeResId, String content, boolean isTwoButton) {
        // Passes an empty title, so setTitleText returns early and the title view keeps its layout
        // state.
        this(context, themeResId, "", content, isTwoButton);
    }

    public CustomConfirmDialog(Context context, int themeResId, String title, String content, boolean isTwoButton) {
        super(context, themeResId);
        setContentView(R.layout.dialog_custom_confirm);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // MATCH_PARENT in both directions lets the background view cover the whole screen and
        // catch taps outside the content.
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        backgroundView = findViewById(R.id.dialog_view_bg);
        contentView = findViewById(R.id.tv_content);
        titleView = findViewById(R.id.tv_title);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        // Here the cancel button and divider appear only for two-button dialogs; setCancelText or
        // setCancelTextRes can reveal them later.
        if (isTwoButton) {
            cancelView.setVisibility(View.VISIBLE);
            findViewById(R.id.view_line).setVisibility(View.VISIBLE);
        }

        setTitleText(title);

        setContent(content);

        cancelView.setOnClickListener(clickListener);

        confirmView.setOnClickListener(clickListener);

        backgroundView.setOnClickListener(clickListener);

        setCancelable(false);

        setCanceledOnTouchOutside(false);
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dialog_view_bg) {
                if (cancelOnTouchOutside) {
                    dismiss();
                }
            } else if (v.getId() == R.id.tv_confirm) {
                // The listener runs before dismiss and receives this dialog as its argument.
                if (confirmListener != null) {
                    confirmListener.confirm(CustomConfirmDialog.this);
                }
                dismiss();
            } else if (v.getId() == R.id.tv_cancel) {
                if (confirmListener != null) {
                    confirmListener.cancel(CustomConfirmDialog.this);
                }
                dismiss();
            }
        }
    };

    // Outside touches are handled by the full-screen background view
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
        // The platform flag is always forced off, so only the background view decides; passing
        // true only sets the field.
        super.setCanceledOnTouchOutside(false);
    }
}
