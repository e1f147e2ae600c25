// Stand-in for the AndroidPicker library (cn.qqtheme.framework, not served by Maven Central):
// a bottom dialog with a cancel/submit bar above the view that makeCenterView() gives.
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ConfirmPopup<V extends View> {
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    protected Activity activity;
    private Dialog dialog;
    private TextView cancelButton;
    private TextView submitButton;
    private boolean cancelVisible = true;
    private int cancelTextColor = 0xFF33B5E5;
    private int submitTextColor = 0xFF33B5E5;
    private boolean topLineVisible = true;
    private int topLineColor = 0xFFDDDDDD;

    public ConfirmPopup(Activity activity) {
        this.activity = activity;
    }

    protected abstract V makeCenterView();

    protected void onSubmit() {
    }

    protected void onCancel() {
    }

    public void setCancelVisible(boolean cancelVisible) {
        this.cancelVisible = cancelVisible;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setTopLineVisible(boolean visible) {
        topLineVisible = visible;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public TextView getSubmitButton() {
        return submitButton;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(makeContentView(), new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(MATCH_PARENT, WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private View makeContentView() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (activity.getResources().getDisplayMetrics().density * 12);
        RelativeLayout bar = new RelativeLayout(activity);
        cancelButton = new TextView(activity);
        // The button texts come from the platform's cancel and OK strings in this stub; the
        // library uses its own texts, which setCancelText and setSubmitText can change, and it
        // also puts a title between the buttons.
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setTextColor(cancelTextColor);
        cancelButton.setPadding(pad, pad, pad, pad);
        cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(cancelButton, left);
        submitButton = new TextView(activity);
        submitButton.setText(android.R.string.ok);
        submitButton.setTextColor(submitTextColor);
        submitButton.setPadding(pad, pad, pad, pad);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(submitButton, right);
        root.addView(bar, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        if (topLineVisible) {
            View line = new View(activity);
            line.setBackgroundColor(topLineColor);
            root.addView(line, new LinearLayout.LayoutParams(MATCH_PARENT, 1));
        }
        root.addView(makeCenterView(), new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        return root;
    }
}
